/*
 * A raw HashMap whose initial capacity is never below 4: CompactMap(0) starts at 4.
 */
package app.collection;

import java.util.HashMap;

/**
 * A map sized for few entries.
 */
public final class CompactMap extends HashMap {
    public CompactMap(int capacity) {
        super(Math.max(capacity, 4));
    }
}
