/*
 * Declares a suspending upstream source that pushes its values into a ValueCollector.
 */
package flows

/**
 * An upstream flow whose failures can be caught (see [ConnectionHelper.awaitConnection]).
 */
interface ConnectionHandle {
    suspend fun collect(collector: ValueCollector)
}
