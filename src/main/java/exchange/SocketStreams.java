/*
 * Bundles the input, output and socket of an upgraded connection, so a WebSocket reads, writes and
 * closes through one object.
 */
package exchange;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The two directions of an upgraded connection; client is true on the side that opened it.
 */
public final class SocketStreams implements Closeable {
    public final boolean client;
    public final InputStream source;
    public final OutputStream sink;
    public final Socket socket;

    public SocketStreams(boolean client, InputStream source, OutputStream sink, Socket socket) {
        this.client = client;
        this.source = source;
        this.sink = sink;
        this.socket = socket;
    }

    @Override
    public void close() throws IOException {
        // Closing the socket ends both directions at once, so source and sink need no separate
        // close.
        socket.close();
    }
}
