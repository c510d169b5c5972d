/*
 * Factory contract for loaders, given the registry for nested lookups.
 */
package loaders;

/**
 * Makes a Loader; the registry gives it the other loaders it builds on.
 */
public interface LoaderFactory {
    Loader createProvider(LoaderRegistry registry);
}
