/*
 * Writes the request head and body as raw bytes, then parses the status line, the header fields
 * and the body by hand from the socket's input. The socket is published in a volatile field, so
 * cancel on another thread can close it at any point. A 101 response is handed on open, through an
 * Exchange built from the same buffered streams.
 */
package http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import exchange.Exchange;

/**
 * One HTTP/1.1 request over its own plain socket. execute runs it on the calling thread, enqueue
 * on a new thread and tells the callback. A response that switches protocols (101, as a WebSocket
 * upgrade) keeps the socket open in its exchange; any other response is read whole and the socket
 * closed.
 */
public final class HttpCall {
    public final HttpClient client;
    public final HttpRequest request;
    public final boolean forWebSocket;
    /**
     * Published by execute and read by cancel on another thread, so both of these fields are
     * volatile.
     */
    private volatile Socket socket;
    private volatile boolean canceled;

    public HttpCall(HttpClient client, HttpRequest request, boolean forWebSocket) {
        this.client = client;
        this.request = request;
        this.forWebSocket = forWebSocket;
    }

    /** Stops the call: its connection is closed, whatever state it is in. */
    public void cancel() {
        // Setting the flag before reading socket pairs with execute, which publishes socket before
        // it checks the flag: either cancel sees the socket and closes it, or execute sees the
        // flag and stops.
        canceled = true;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void enqueue(final HttpCallback callback) {
        // Each call gets its own thread, named with url.redact(); only failures of execute reach
        // onFailure.
        Thread thread = new Thread(() -> {
            HttpResponse response;
            try {
                response = execute();
            } catch (IOException e) {
                callback.onFailure(this, e);
                return;
            }
            try {
                callback.onResponse(this, response);
            } catch (IOException e) {
                // The response was delivered; a failure while the callback read it is its own.
                e.printStackTrace();
            }
        }, "HttpCall " + request.url.redact());
        thread.start();
    }

    public HttpResponse execute() throws IOException {
        HttpUrl url = request.url;
        // Rejected before any socket exists, because the head and body are written as plain bytes
        // with no TLS layer.
        if (url.scheme.equals("https") || url.scheme.equals("wss")) {
            throw new IOException("Only plain connections are supported: " + url.redact());
        }
        Socket socket = new Socket();
        this.socket = socket;
        try {
            if (canceled) {
                throw new IOException("Canceled");
            }
            // Both the connect and each later read wait at most 10 seconds.
            socket.connect(new InetSocketAddress(url.host, url.port), 10_000);
            socket.setSoTimeout(10_000);
            OutputStream out = socket.getOutputStream();
            StringBuilder head = new StringBuilder();
            // Example: a GET for /a?b=1 starts with "GET /a?b=1 HTTP/1.1".
            head.append(request.method).append(' ').append(url.pathAndQuery).append(" HTTP/1.1\r\n");
            if (request.headers.get("Host") == null) {
                // Added only when the caller gave no Host, and always with the port: host "local"
                // on port 8080 gives "Host: local:8080".
                head.append("Host: ").append(url.host).append(':').append(url.port).append("\r\n");
            }
            if (request.headers.get("Connection") == null) {
                // Asking the server to close lets readBody read a body that has neither length nor
                // chunking up to end of stream.
                head.append("Connection: close\r\n");
            }
            byte[] content = request.body == null ? null : request.body.content;
            // A POST with no body still sends Content-Length 0, while a GET without content sends
            // no length at all.
            if (content != null || request.method.equals("POST")) {
                if (request.body != null && request.body.contentType != null && request.headers.get("Content-Type") == null) {
                    head.append("Content-Type: ").append(request.body.contentType).append("\r\n");
                }
                head.append("Content-Length: ").append(content == null ? 0 : content.length).append("\r\n");
            }
            for (int i = 0; i < request.headers.size(); i++) {
                head.append(request.headers.name(i)).append(": ").append(request.headers.value(i)).append("\r\n");
            }
            head.append("\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            if (content != null) {
                out.write(content);
            }
            out.flush();

            // The same buffered stream goes to the Exchange on a 101, so bytes buffered past the
            // head stay available to the upgraded connection.
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String statusLine = readLine(in);
            // A limit of 3 keeps the spaces in the reason: "HTTP/1.1 404 Not Found" splits into
            // "HTTP/1.1", "404" and "Not Found".
            String[] parts = statusLine.split(" ", 3);
            if (parts.length < 2 || !parts[0].startsWith("HTTP/")) {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }
            int code;
            try {
                code = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }
            String message = parts.length > 2 ? parts[2] : "";
            Headers headers = new Headers();
            // Reads until the empty line; lines with no colon, or with one at the start, are
            // skipped, and repeated names are all kept.
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            if (code == 101) {
                // The socket stays open, and its 10-second read timeout holds until
                // Exchange.newWebSocketStreams clears it.
                return new HttpResponse(request, code, message, headers, new ResponseBody(new byte[0]), new Exchange(socket, in, out));
            }
            // Responses to HEAD, and those with code 204 or 304, carry no body, so none is read
            // even when a length header is present.
            byte[] body = readBody(in, headers, request.method.equals("HEAD") || code == 204 || code == 304);
            socket.close();
            return new HttpResponse(request, code, message, headers, new ResponseBody(body), null);
        } catch (IOException | RuntimeException e) {
            // Any failure closes the socket before the exception goes on; RuntimeException covers
            // bad chunk sizes or lengths rejected by the parse calls.
            socket.close();
            throw e;
        }
    }

    private static byte[] readBody(InputStream in, Headers headers, boolean empty) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (empty) {
            return body.toByteArray();
        }
        String encoding = headers.get("Transfer-Encoding");
        String length = headers.get("Content-Length");
        // Chunked takes precedence over Content-Length; with neither, the body runs to end of
        // stream.
        if (encoding != null && encoding.equalsIgnoreCase("chunked")) {
            while (true) {
                String sizeLine = readLine(in);
                int semicolon = sizeLine.indexOf(';');
                // The size is hex, and any extension after ';' is dropped: "1a;x=y" gives 26.
                int size = Integer.parseInt((semicolon >= 0 ? sizeLine.substring(0, semicolon) : sizeLine).trim(), 16);
                if (size == 0) {
                    // Size 0 marks the last chunk; lines are then read up to the empty one that
                    // ends the trailers.
                    while (!readLine(in).isEmpty()) {
                        // Trailer fields are dropped.
                    }
                    break;
                }
                copy(in, body, size);
                readLine(in);
            }
        } else if (length != null) {
            copy(in, body, Long.parseLong(length.trim()));
        } else {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                body.write(buffer, 0, n);
            }
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, long count) throws IOException {
        byte[] buffer = new byte[8192];
        while (count > 0) {
            // The cast is in range because the minimum never exceeds 8192, and a short read just
            // loops again.
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
            // A stream that ends before count bytes have arrived fails instead of returning a
            // short body.
            if (n == -1) {
                throw new EOFException("Response body ended early");
            }
            out.write(buffer, 0, n);
            count -= n;
        }
    }

    /** One line without its CR LF, read a byte at a time so nothing past it is consumed. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        // Bytes are collected before decoding, so multibyte UTF-8 chars stay whole, and the
        // buffered stream makes reading one byte at a time cheap.
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b == -1) {
                throw new EOFException("Connection closed before the response head ended");
            }
            line.write(b);
        }
        String text = line.toString("UTF-8");
        // Only a trailing CR is stripped, so a bare LF line ending is accepted too.
        return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
    }
}
