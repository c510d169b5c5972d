/*
 * Pull contract for byte input, with a timeout to consult and close to end it.
 */
package io;

import java.io.Closeable;
import java.io.IOException;

/**
 * A source of bytes: read appends up to byteCount bytes to sink and returns how many, or -1 at
 * the end.
 */
public interface Source extends Closeable {
    long read(Buffer sink, long byteCount) throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
