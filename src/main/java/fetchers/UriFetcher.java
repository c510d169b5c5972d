/*
 * Holds a kind code, a Uri and the ContentResolver to read it through; the fields are final and
 * set once, so each fetcher serves exactly one Uri.
 */
package fetchers;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Fetches the data of one Uri through contentResolver; kind tells what the data is opened as.
 */
public final class UriFetcher implements Fetcher {
    public final int kind;
    public final Uri uri;
    public final ContentResolver contentResolver;

    public UriFetcher(int kind, Uri uri, ContentResolver contentResolver) {
        this.kind = kind;
        this.uri = uri;
        this.contentResolver = contentResolver;
    }
}
