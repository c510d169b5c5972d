/*
 * Runs a small HTTP/1.0 server. run accepts connections until it is interrupted or the server
 * socket closes, and gives each connection its own handler thread, registered in the holder's
 * thread list. serve uses only the request line, maps its path to a registered writer and closes
 * the socket when done. Each handler removes itself from the shared list on exit.
 */
package server;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.core.ComponentHolder;
import app.http.HttpConstants;
import app.http.StreamWriter;

/**
 * Accept loop of the mirroring server that ComponentHolder(port) starts. The holder's first is
 * the ServerSocket, third the list of handler threads and fourth the routes: path without the
 * leading "/" to StreamWriter. Each connection gets a handler thread that answers a GET with the
 * route's writer, or 404.
 */
public final class AcceptThread extends Thread {
    public final ComponentHolder holder;

    public AcceptThread(ComponentHolder holder) {
        super("Mirroring server");
        this.holder = holder;
    }

    @Override
    public void run() {
        ServerSocket serverSocket = (ServerSocket) holder.first;
        // isInterrupted is checked only between accepts. A blocked accept ends when the socket
        // closes, which leads to the return below.
        while (!isInterrupted()) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                // The socket was closed: the server is stopping.
                return;
            }
            // The handler is added to the list before it starts, so it is already listed when
            // serve's finally block removes it.
            Thread handler = new Thread(() -> serve(socket), "Mirroring client");
            ((List<Thread>) holder.third).add(handler);
            handler.start();
        }
    }

    /** Answers one request on the socket, then closes it. */
    public void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            // Reads and drops header lines up to the blank line that ends them, or up to end of
            // stream.
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
            }
            String path = "";
            if (requestLine != null) {
                String[] parts = requestLine.split(" ");
                // Example: GET /screen.jpg?t=5 HTTP/1.1 splits into three parts; parts[1] is
                // /screen.jpg?t=5, which is trimmed below to screen.jpg. With fewer than two
                // parts, the path stays empty.
                if (parts.length > 1) path = parts[1];
            }
            int query = path.indexOf('?');
            if (query >= 0) path = path.substring(0, query);
            if (path.startsWith("/")) path = path.substring(1);
            StreamWriter writer = (StreamWriter) ((Map) holder.fourth).get(path);
            OutputStream out = socket.getOutputStream();
            PrintStream ps = new PrintStream(out);
            // For an unknown path, sends a 404 with zero length; the socket then closes in the
            // finally block.
            if (writer == null) {
                ps.print("HTTP/1.0 404 Not Found");
                ps.write(HttpConstants.CRLF);
                ps.print("Content-Length: 0");
                ps.write(HttpConstants.CRLF);
                ps.write(HttpConstants.CRLF);
                ps.flush();
            } else {
                ps.print("HTTP/1.0 200 OK");
                ps.write(HttpConstants.CRLF);
                // The status line is flushed before the writer writes to the raw stream, so it
                // reaches the client first.
                ps.flush();
                writer.writeTo(out);
            }
        } catch (IOException e) {
            // A client that disconnects mid-request or mid-stream is only logged; the finally
            // block still closes the socket and unregisters the thread.
            Log.d("AcceptThread", "client gone", e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            ((List<Thread>) holder.third).remove(Thread.currentThread());
        }
    }
}
