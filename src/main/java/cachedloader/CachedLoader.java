/*
 * A loader that holds the LoaderCache it is given at construction.
 */
package cachedloader;

import loader.LoaderCache;
import loaders.Loader;

/**
 * A loader whose results are kept in cache.
 */
public final class CachedLoader implements Loader {
    public final LoaderCache cache;

    public CachedLoader(LoaderCache cache) {
        this.cache = cache;
    }
}
