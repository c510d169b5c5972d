/*
 * Factory contract turning a content Uri into its Fetcher.
 */
package loaders;

import android.net.Uri;

import fetchers.Fetcher;

/**
 * Makes the Fetcher that reads one Uri.
 */
public interface UriFetcherFactory {
    Fetcher createFetcher(Uri contentUri);
}
