/*
 * current is null until the first update; @Volatile lets readers on any thread see the latest
 * state.
 */
package store

/**
 * The last state read from a store.
 */
class StateCache {
    @Volatile
    @JvmField
    var current: StoreState? = null

    fun update(state: StoreState) {
        current = state
    }
}
