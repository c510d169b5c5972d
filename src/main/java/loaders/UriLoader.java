/*
 * Loader that keeps the factory making one Fetcher per Uri.
 */
package loaders;

/**
 * Loads Uris with the fetchers that factory makes.
 */
public final class UriLoader implements Loader {
    public final UriFetcherFactory factory;

    public UriLoader(UriFetcherFactory factory) {
        this.factory = factory;
    }
}
