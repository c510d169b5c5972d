/*
 * A minimal HTTP/1.1 file server. The constructor binds the port and starts an accept thread at
 * once, and run starts one thread per connection. answer reads only the request line and the Range
 * header, looks the last path segment up in files, and streams the bytes. Every reply carries
 * Connection: close and the socket is closed after one answer, so connections are never kept
 * alive. stop closes the server socket, which makes accept throw and ends run. files is read on
 * each request, so a change to the map shows up at once.
 */
package app.remote.ui;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.ads.UrlUtils;

/**
 * Serves the shared files to the TV over HTTP: GET /<name> answers the file that files maps name
 * to (see HomeFragment.fileCache), whole or, for a Range request, the part asked for.
 */
public final class MediaFileServer implements Runnable {
    public final Map files;
    public final ServerSocket serverSocket;
    public final Thread acceptThread;

    public MediaFileServer(int port, Map files) throws IOException {
        this.files = files;
        this.serverSocket = new ServerSocket();
        // Set before bind, so the server can bind the port again while old connections are still
        // in TIME_WAIT.
        this.serverSocket.setReuseAddress(true);
        this.serverSocket.bind(new InetSocketAddress(port));
        // Accepting starts in the constructor, so the server is live as soon as it is built.
        this.acceptThread = new Thread(this, "MediaFileServer");
        this.acceptThread.start();
    }

    /** Accepts connections until stopped, each answered on its own thread. */
    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                // One thread per connection, so a long video stream does not hold up other
                // requests.
                new Thread(() -> answer(socket), "MediaFileServer-client").start();
            } catch (IOException e) {
                // accept throws once stop closes the socket; this is the normal way out of the
                // loop.
                return;
            }
        }
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    private void answer(Socket socket) {
        try (Socket s = socket) {
            // ISO-8859-1 maps each byte to one char, so header bytes are read without decoding
            // errors.
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            String range = null;
            // Headers end at the first empty line. Only Range is kept, matched case-insensitively,
            // and a later Range header replaces an earlier one.
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                if (line.toLowerCase().startsWith("range:")) {
                    // "range:" is 6 chars long, so "Range: bytes=0-99" leaves "bytes=0-99".
                    range = line.substring(6).trim();
                }
            }
            String[] parts = requestLine.split(" ");
            OutputStream out = s.getOutputStream();
            // Any method other than GET or HEAD, or a request line with no path, gets 405 and no
            // body.
            if (parts.length < 2 || !(parts[0].equals("GET") || parts[0].equals("HEAD"))) {
                writeHead(out, "405 Method Not Allowed", "text/plain", 0, null);
                return;
            }
            String path = parts[1];
            // A query string is dropped: /a.mp4?t=1 looks up a.mp4.
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            // Only the last segment counts. It is url-decoded to match the map's keys, so
            // my%20photo.jpg looks up "my photo.jpg", the name HomeFragment.encodeName built the
            // path from.
            String name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
            Object filePath = files.get(name);
            File file = filePath != null ? new File(filePath.toString()) : null;
            // A name that is not in the map, or a path that is no longer a regular file, gives
            // 404.
            if (file == null || !file.isFile()) {
                writeHead(out, "404 Not Found", "text/plain", 0, null);
                return;
            }
            long length = file.length();
            long start = 0;
            // The whole file is the default; an empty file gives end -1 and count 0.
            long end = length - 1;
            String status = "200 OK";
            String contentRange = null;
            if (range != null && range.startsWith("bytes=")) {
                // A limit of -1 keeps empty parts: "500-" gives ["500", ""] and "-200" gives ["",
                // "200"].
                String[] bounds = range.substring(6).split("-", -1);
                try {
                    if (!bounds[0].isEmpty()) {
                        start = Long.parseLong(bounds[0].trim());
                        if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                            // An end past the file is cut to the last byte: bytes=0-999999 on a
                            // 1000-byte file serves bytes 0-999.
                            end = Math.min(end, Long.parseLong(bounds[1].trim()));
                        }
                    } else if (bounds.length > 1) {
                        // Suffix form: bytes=-200 on a 1000-byte file starts at 800, and a suffix
                        // longer than the file starts at 0.
                        start = Math.max(0, length - Long.parseLong(bounds[1].trim()));
                    }
                } catch (NumberFormatException ignored) {
                    // An unparsable number falls back to start 0 with whatever end was already
                    // set, and the reply is still a 206.
                    start = 0;
                }
                // For example, bytes=1500- on a 1000-byte file gives start 1500 > end 999, so the
                // reply is 416 with the total size. Any range on an empty file also gets 416,
                // since end is -1.
                if (start > end) {
                    writeHead(out, "416 Range Not Satisfiable", "text/plain", 0, "bytes */" + length);
                    return;
                }
                status = "206 Partial Content";
                // Ends are inclusive: the first 100 bytes of a 1000-byte file give "bytes
                // 0-99/1000".
                contentRange = "bytes " + start + "-" + end + "/" + length;
            }
            // The +1 is needed because both bounds are inclusive: start 800 and end 999 give 200
            // bytes.
            long count = end - start + 1;
            writeHead(out, status, UrlUtils.mimeTypeOf(file.getName()), count, contentRange);
            // HEAD gets the same headers, including Content-Length, but no body.
            if (parts[0].equals("HEAD")) {
                return;
            }
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                // The read starts at the range start, and count limits it so no more than the
                // range is sent.
                in.seek(start);
                byte[] buffer = new byte[64 * 1024];
                while (count > 0) {
                    // The minimum is at most 65536, so the cast to int cannot overflow.
                    int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                    // If the file shrank after its length was read, the body ends early and is
                    // shorter than Content-Length.
                    if (read < 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    count -= read;
                }
            }
            out.flush();
        } catch (IOException e) {
            // the TV closed the connection, often on purpose while seeking
            Log.d("MediaFileServer", "connection ended: " + e);
        }
    }

    private static void writeHead(OutputStream out, String status, String type, long length, String contentRange) throws IOException {
        // Content-Length is always sent; error replies send 0 and have no body.
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n")
                .append("Content-Type: ").append(type).append("\r\n")
                .append("Content-Length: ").append(length).append("\r\n")
                .append("Accept-Ranges: bytes\r\n")
                .append("Access-Control-Allow-Origin: *\r\n")
                .append("Connection: close\r\n");
        if (contentRange != null) {
            head.append("Content-Range: ").append(contentRange).append("\r\n");
        }
        // The blank line ends the headers; they are written and flushed before any body bytes.
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
