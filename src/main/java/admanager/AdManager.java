/*
 * An untyped HashMap from placement id to ad object, with no locking.
 */
package admanager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the ads that have loaded, by placement id.
 */
public final class AdManager {
    public final Map<String, Object> loadedAds = new HashMap<>();
}
