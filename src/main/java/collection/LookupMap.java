package collection;

import java.util.HashMap;

/**
 * Map looked up by key.
 */
public final class LookupMap extends HashMap<Object, Object> {
}
