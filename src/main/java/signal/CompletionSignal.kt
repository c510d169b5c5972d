/*
 * Wraps a CompletableDeferred: complete returns true only on the first call, and later calls
 * return false and change nothing.
 */
package signal

import kotlinx.coroutines.CompletableDeferred

/**
 * Completes once; [isCompleted] tells whether it has.
 */
class CompletionSignal {
    private val deferred = CompletableDeferred<Unit>()

    fun isCompleted(): Boolean = deferred.isCompleted

    fun complete(value: Unit): Boolean = deferred.complete(value)
}
