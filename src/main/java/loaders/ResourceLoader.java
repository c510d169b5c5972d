/*
 * Loader with two setups: resources with a Uri loader, or a kind with an asset manager and a
 * fetcher factory.
 */
package loaders;

import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * Loads resources by id: the id becomes the resource's Uri, which uriLoader loads.
 */
public final class ResourceLoader implements Loader {
    public final Resources resources;
    public final Loader uriLoader;

    public ResourceLoader(Resources resources, Loader uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    // Set by the asset constructor below.
    public int kind;
    public AssetManager assetManager;
    public Object factory;

    /**
     * Kind 0 loads asset Uris from assetManager, with the fetchers that factory makes.
     */
    public ResourceLoader(int kind, AssetManager assetManager, Object factory) {
        // The fields of the other setup stay unset: this constructor nulls resources and
        // uriLoader, while the first leaves kind at 0 and assetManager and factory null.
        this.resources = null;
        this.uriLoader = null;
        this.kind = kind;
        this.assetManager = assetManager;
        this.factory = factory;
    }
}
