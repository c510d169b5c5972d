/*
 * Subclasses supply readState. runInitTasks runs the holder's pending tasks in order on this
 * store, clears the list so they cannot run again, then reads with requireLock set to true.
 */
package store

import app.core.ComponentHolder
import sync.SuspendLock

/**
 * A store of one value: [readState] reads it from storage, and [runInitTasks] first runs the
 * initialization tasks that its first read waits for. [stateCache] keeps the last state read.
 */
abstract class StateStore {
    @JvmField
    val stateCache = StateCache()

    private val lock = SuspendLock()

    /** The lock that initialization and writes take. */
    fun coordinator(): SuspendLock = lock

    abstract suspend fun readState(requireLock: Boolean): StoreState

    /**
     * Runs each task in the holder's third (suspending functions of this store), clears that
     * list, then reads the state.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun runInitTasks(holder: ComponentHolder): StoreState {
        // A null list means there are no tasks, or that they already ran; the read still happens.
        val tasks = holder.third as List<suspend (StateStore) -> Unit>?
        tasks?.forEach { it(this) }
        holder.third = null
        return readState(true)
    }
}
