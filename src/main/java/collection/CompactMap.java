/*
 * A SimpleArrayMap of untyped keys and values, with a lookup that falls back to a default.
 */
package collection;

import androidx.collection.SimpleArrayMap;

/**
 * A small array-backed map.
 */
public class CompactMap extends SimpleArrayMap<Object, Object> {
    public CompactMap() {
    }

    public CompactMap(int capacity) {
        super(capacity);
    }

    /** The value for key, or defaultValue when the map has none. */
    public Object getOrDefault(Object key, Object defaultValue) {
        int index = indexOfKey(key);
        // A key present with a null value has a non-negative index, so null is returned, not
        // defaultValue.
        return index >= 0 ? valueAt(index) : defaultValue;
    }
}
