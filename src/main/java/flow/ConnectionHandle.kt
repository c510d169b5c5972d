/*
 * Declares a suspending source that pushes its values into a Collector.
 */
package flow

/**
 * A stream of values that a Collector collects.
 */
interface ConnectionHandle {
    suspend fun collect(collector: Collector)
}
