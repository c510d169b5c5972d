/*
 * Holds what is needed to read one bundled asset: the AssetManager to open it with, its path
 * within the assets, and an int kind that chooses how it is opened.
 */
package fetchers;

import android.content.res.AssetManager;

/**
 * Fetches one asset from assetManager; kind tells what the data is opened as.
 */
public final class AssetFetcher implements Fetcher {
    public final AssetManager assetManager;
    public final String assetPath;
    public final int kind;

    public AssetFetcher(AssetManager assetManager, String assetPath, int kind) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
        this.kind = kind;
    }
}
