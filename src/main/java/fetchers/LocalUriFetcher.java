/*
 * Holds the ContentResolver, the content Uri and a kind code for reading one local item; all three
 * are fixed at construction, so one fetcher serves one Uri.
 */
package fetchers;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Fetches a content Uri through the ContentResolver; kind is the kind of data it opens.
 */
public final class LocalUriFetcher implements Fetcher {
    public final ContentResolver resolver;
    public final Uri uri;
    public final int kind;

    public LocalUriFetcher(ContentResolver resolver, Uri uri, int kind) {
        this.resolver = resolver;
        this.uri = uri;
        this.kind = kind;
    }
}
