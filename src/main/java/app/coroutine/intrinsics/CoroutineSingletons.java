/*
 * Three enum markers that stand for a continuation's result state instead of a real result value.
 */
package app.coroutine.intrinsics;

/**
 * Markers for a continuation's result state: suspended, not decided yet, or already resumed.
 */
public enum CoroutineSingletons {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
