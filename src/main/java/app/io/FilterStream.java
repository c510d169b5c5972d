/*
 * Base Closeable that forwards close to the wrapped connection; any IOException from it reaches
 * the caller unchanged.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Wraps a connection; close closes it.
 */
public class FilterStream implements Closeable {
    public final Connection delegate;

    public FilterStream(Connection delegate) {
        this.delegate = delegate;
    }

    @Override
    public void close() throws IOException {
        this.delegate.close();
    }
}
