/*
 * Carries the socket of a finished request along with the streams already opened on it, so the
 * connection can either be upgraded to a WebSocket or dropped.
 */
package exchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The connection a response arrived on, with its streams.
 */
public final class Exchange {
    public final Socket socket;
    public final InputStream source;
    public final OutputStream sink;

    public Exchange(Socket socket, InputStream source, OutputStream sink) {
        this.socket = socket;
        this.source = source;
        this.sink = sink;
    }

    /** Hands the connection over to a WebSocket: reads no longer time out. */
    public SocketStreams newWebSocketStreams() throws IOException {
        // A read timeout of 0 waits forever; an idle WebSocket would otherwise fail on the
        // 10-second timeout set by the request.
        socket.setSoTimeout(0);
        return new SocketStreams(true, source, sink, socket);
    }

    /** Gives up the exchange and closes its connection. */
    public void cancelStreams(boolean requestDone, boolean responseDone, IOException e) {
        try {
            // A failure while closing is swallowed, so cancelling never throws.
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
