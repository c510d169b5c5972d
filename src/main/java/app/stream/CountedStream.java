/*
 * Wraps a connection for reading a cache entry and, on close, drops its reference to that entry
 * under the cache's lock.
 */
package app.stream;

import app.io.Connection;
import app.io.FilterStream;

import java.io.IOException;

public final class CountedStream extends FilterStream {
    public boolean closed;
    public final Cache cache;
    public final Entry entry;

    public CountedStream(Connection connection, Cache cache, Entry entry) {
        super(connection);
        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        // super.close runs on every call, but the closed flag lets refCount fall only once per
        // stream; with two readers open it goes from 2 to 1 to 0, and only the second close can
        // release the entry.
        if (!closed) {
            closed = true;
            Cache cache = this.cache;
            Entry entry = this.entry;
            // The entry is released once its last reader is closed and it has been evicted.
            synchronized (cache) {
                entry.refCount -= 1;
                if ((entry.refCount == 0) && entry.evicted) {
                    cache.release(entry);
                }
            }
        }
    }
}
