/*
 * Factory contract turning an asset path into a Fetcher for it.
 */
package loaders;

import android.content.res.AssetManager;

import fetchers.Fetcher;

/**
 * Makes the Fetcher that reads one asset.
 */
public interface AssetResolverFactory {
    Fetcher createFromAssets(AssetManager assetManager, String assetPath);
}
