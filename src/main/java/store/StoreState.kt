package store

/**
 * A value read from a store.
 */
class StoreState(@JvmField val value: Any?)
