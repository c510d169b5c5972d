/*
 * Forwards each value downstream first, then runs action on the collector itself rather than on
 * the value.
 */
package flows

/**
 * Passes each value on to [collector], then runs [action] with it.
 */
class TransformCollector(
    @JvmField val collector: ValueCollector,
    @JvmField val action: suspend (ValueCollector) -> Unit
) : ValueCollector {
    override suspend fun emit(value: Any?) {
        collector.emit(value)
        action(collector)
    }
}
