/*
 * A plain HashMap from request key to LoadedAd, with no locking of its own.
 */
package adcache;

import java.util.HashMap;
import java.util.Map;

import adunits.LoadedAd;

/**
 * Keeps the ads that have loaded, by request key.
 */
public final class AdCache {
    public final Map<String, LoadedAd> loadedAds = new HashMap<>();
}
