/*
 * Wraps an AtomicReference so that a value can be read and swapped without locks.
 */
package flow

import java.util.concurrent.atomic.AtomicReference

/**
 * Holds a value that is swapped atomically.
 */
class StateHolder(initial: Any?) {
    /**
     * compareAndSet compares by identity, so an equal but distinct object counts as a mismatch.
     */
    private val ref = AtomicReference(initial)

    val value: Any?
        get() = ref.get()

    /**
     * Sets update when the value is still expect; false when another swap came first.
     */
    fun compareAndSet(expect: Any?, update: Any?): Boolean = ref.compareAndSet(expect, update)
}
