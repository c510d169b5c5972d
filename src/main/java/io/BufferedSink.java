/*
 * Sink contract: callers fill buffer() and call emit to push those bytes out, and close ends the
 * sink.
 */
package io;

import java.io.Closeable;
import java.io.IOException;

/**
 * A buffered sink: bytes go into its buffer(), and emit() writes out what is buffered.
 */
public interface BufferedSink extends Closeable {
    Buffer buffer();

    BufferedSink emit() throws IOException;

    @Override
    void close() throws IOException;
}
