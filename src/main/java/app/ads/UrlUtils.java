/*
 * Serves one changing Bitmap as a live MJPEG stream over plain sockets, and maps file urls to MIME
 * types. start binds the port on the caller's thread and runs an accept loop on a daemon thread.
 * Each viewer gets its own thread running stream, which polls the shared volatile frame field and
 * writes a frame only when the reference changes. stop closes the listening socket, which ends the
 * accept loop, and closes every tracked client socket, which ends each stream loop. mimeTypeOf is
 * static and needs no server instance.
 */
package app.ads;

import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import app.http.HttpConstants;

/**
 * Helpers for the urls of shared files. An instance made with a port is the MJPEG server of Roku
 * mirroring (kind 1): every viewer gets each new frame as one JPEG part of a
 * multipart/x-mixed-replace stream, whatever the path.
 */
public final class UrlUtils {
    /**
     * Read only by start, so changing it after start does not move the bound socket.
     */
    public int port;
    public int kind;
    /** The frame to send; StreamingService replaces it, null sends nothing yet. */
    public volatile Bitmap frame;
    public ServerSocket serverSocket;
    /**
     * Copy-on-write, so stop can iterate while viewer threads remove themselves in their finally
     * blocks.
     */
    public final List<Socket> clients = new CopyOnWriteArrayList<>();

    private UrlUtils() {
    }

    public UrlUtils(int port, int kind) {
        this.port = port;
        this.kind = kind;
    }

    /** Binds the port (throws when it is taken) and accepts viewers on a new thread. */
    public final void start() throws IOException {
        // Binding here, before the thread starts, makes a taken port throw to the caller rather
        // than inside the accept thread.
        ServerSocket socket = new ServerSocket(port);
        serverSocket = socket;
        // The loop uses the local socket, not the field, so a later start that replaces
        // serverSocket does not change where this thread accepts.
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    clients.add(client);
                    new Thread(() -> stream(client), "MJPEG client").start();
                } catch (IOException e) {
                    // accept throws once stop closes the socket; this is how the accept thread
                    // normally ends.
                    return;
                }
            }
        }, "MJPEG server " + port);
        // Daemon, so a thread still blocked in accept never keeps the process alive.
        accept.setDaemon(true);
        accept.start();
    }

    /** Closes the port and every viewer's connection. */
    public final void stop() {
        try {
            // Null when start was never called or threw while binding.
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
        // Clearing after closing drops entries whose threads have not yet reached their own
        // remove.
        clients.clear();
    }

    /** Sends the stream to one viewer until it goes away or the server stops. */
    public final void stream(Socket client) {
        try {
            // The request is read only to skip its headers, so the path is ignored. ISO-8859-1
            // maps every byte to one char, so no input can fail decoding.
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
            }
            OutputStream out = client.getOutputStream();
            PrintStream ps = new PrintStream(out);
            // HTTP/1.0 with no content length, so the body runs until the connection closes.
            ps.print("HTTP/1.0 200 OK");
            ps.write(HttpConstants.CRLF);
            HttpConstants.writeStreamHeaders(out);
            // Compared by identity, so the same Bitmap object is never sent twice, even if its
            // pixels change in between.
            Bitmap sent = null;
            while (!client.isClosed()) {
                // Read once into a local, so the null check and the write see the same frame even
                // if the field is replaced meanwhile.
                Bitmap next = frame;
                if (next != null && next != sent) {
                    HttpConstants.writeFrame(out, next);
                    sent = next;
                }
                // A frame replaced twice within one poll interval skips the middle one.
                Thread.sleep(HttpConstants.POLL_MILLIS);
            }
        } catch (IOException | InterruptedException ignored) {
        } finally {
            // Runs on every exit, including a failed write after the viewer leaves or stop closes
            // the socket.
            clients.remove(client);
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The MIME type of the file at url, from its extension: "/sdcard/DCIM/a.mp4" gives
     * "video/mp4". An unknown extension gives "application/octet-stream".
     */
    public static String mimeTypeOf(String url) {
        // With no slash, lastIndexOf gives -1, so the whole url becomes the name.
        String name = url.substring(url.lastIndexOf('/') + 1);
        // Searching the name, not the url, keeps a dot in a directory from counting: "/x.y/file"
        // has no extension.
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            // Locale.ROOT keeps the lower-casing independent of the device language.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        if (type == null) {
            // Falls back to the JDK's name-based guess when Android's table has no entry or the
            // name has no dot.
            type = URLConnection.guessContentTypeFromName(name);
        }
        return type != null ? type : "application/octet-stream";
    }
}
