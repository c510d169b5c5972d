/*
 * Keeps a list of entries, and release takes one out under the cache's lock.
 */
package app.stream;

import java.util.ArrayList;

/**
 * Holds entries; an evicted entry is released when its last reader closes.
 */
public final class Cache {
    public final ArrayList<Entry> entries = new ArrayList<>();

    public final synchronized void release(Entry entry) {
        // Removes the first matching entry; an entry that isn't held leaves the list unchanged.
        this.entries.remove(entry);
    }
}
