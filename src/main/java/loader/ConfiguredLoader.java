/*
 * Loader holding a LoaderConfig and the kind of data it produces; it defines no loading of its
 * own.
 */
package loader;

import loaders.Loader;

/**
 * A loader that works by config; kind is the kind of data it loads.
 */
public final class ConfiguredLoader implements Loader {
    public final LoaderConfig config;
    public final int kind;

    public ConfiguredLoader(LoaderConfig config, int kind) {
        this.config = config;
        this.kind = kind;
    }
}
