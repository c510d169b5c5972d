/*
 * Wraps a coroutine Mutex. withLock acquires it, runs the block and releases it in a finally
 * block, so the lock is freed even when the block throws or is cancelled.
 */
package sync

import kotlinx.coroutines.sync.Mutex

/**
 * A lock that suspends its callers while another holds it.
 */
class SuspendLock {
    private val mutex = Mutex()

    suspend fun lock() {
        mutex.lock()
    }

    fun unlock(owner: Any?) {
        mutex.unlock(owner)
    }

    /** Runs [block] while holding the lock. */
    suspend fun <T> withLock(block: suspend () -> T): T {
        lock()
        try {
            return block()
        } finally {
            unlock(null)
        }
    }
}
