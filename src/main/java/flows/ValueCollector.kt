/*
 * Declares the suspending sink that flows push their values into, one call per value.
 */
package flows

/**
 * Receives the values of a flow, one [emit] at a time.
 */
interface ValueCollector {
    suspend fun emit(value: Any?)
}
