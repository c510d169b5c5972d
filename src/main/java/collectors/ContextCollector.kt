/*
 * Pairs a collector with its context; released starts false and releaseIntercepted turns it true,
 * and no call here turns it back.
 */
package collectors

import flow.Collector
import kotlin.coroutines.CoroutineContext

/**
 * Wraps a collector with the coroutine context it collects in; releaseIntercepted lets go of
 * what it kept from that context once collecting ends.
 */
class ContextCollector(val collector: Collector, val collectContext: CoroutineContext) : Collector {
    var released = false

    fun releaseIntercepted() {
        released = true
    }
}
