/*
 * Buffers bytes in memory and writes them to an OutputStream only when emit or close is called.
 */
package io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A buffered sink writing to an output stream.
 */
public class OutputStreamSink implements BufferedSink {
    public final Buffer buffer = new Buffer();
    public final OutputStream out;

    public OutputStreamSink(OutputStream out) {
        this.out = out;
    }

    @Override
    public Buffer buffer() {
        return buffer;
    }

    @Override
    public BufferedSink emit() throws IOException {
        // No flush is called here, so out decides when the bytes actually leave.
        out.write(buffer.data, 0, (int) buffer.size);
        buffer.clear();
        return this;
    }

    @Override
    public void close() throws IOException {
        // Emitting first writes any pending bytes before the stream is closed.
        emit();
        out.close();
    }
}
