/*
 * Collects an upstream while telling its own failures apart from those thrown by the downstream
 * collector.
 */
package flows

import kotlin.coroutines.cancellation.CancellationException

/**
 * Collects flows while catching their failures.
 */
object ConnectionHelper {
    /**
     * Collects [upstream] into [collector]. Returns what upstream failed with, or null when it
     * completed. Failures of the collector itself, and cancellation, are rethrown.
     */
    suspend fun awaitConnection(upstream: ConnectionHandle, collector: ValueCollector): Throwable? {
        var downstreamFailure: Throwable? = null
        try {
            upstream.collect(object : ValueCollector {
                override suspend fun emit(value: Any?) {
                    try {
                        collector.emit(value)
                    } catch (e: Throwable) {
                        // Recording the exact throwable lets the outer catch recognise it by
                        // identity.
                        downstreamFailure = e
                        throw e
                    }
                }
            })
        } catch (e: Throwable) {
            // Example: if the collector throws X and upstream lets X pass, X is rethrown; if
            // upstream throws Y on its own, Y is returned.
            if (e === downstreamFailure || e is CancellationException) {
                throw e
            }
            return e
        }
        return null
    }
}
