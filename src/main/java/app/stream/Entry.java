/*
 * Carries a reader count and an eviction flag as plain, unsynchronized fields.
 */
package app.stream;

/**
 * A cache entry: how many open readers it has and whether the cache has evicted it.
 */
public final class Entry {
    public int refCount;
    public boolean evicted;
}
