/*
 * Size-bounded map of loaded results.
 */
package loader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps loaded results, at most size of them (0 for no limit); the oldest goes first.
 */
public final class LoaderCache {
    public final int size;
    public final Map<Object, Object> entries;

    public LoaderCache(int size) {
        this.size = size;
        // Insertion order decides eviction: with size 2, putting a, b and c drops a, and a size of
        // 0 or less never evicts.
        this.entries = new LinkedHashMap<Object, Object>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
                return LoaderCache.this.size > 0 && size() > LoaderCache.this.size;
            }
        };
    }
}
