/*
 * Declares a source that pushes all of its values into a ValueCollector and then returns.
 */
package flows

/**
 * A cold flow of values: [collect] sends each value to the collector, then returns.
 */
interface SharedSource {
    suspend fun collect(collector: ValueCollector)
}
