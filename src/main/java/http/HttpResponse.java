/*
 * Carries the status, headers and body of one response plus an optional exchange. close passes
 * stream cancellation to that exchange and does nothing when it is null.
 */
package http;

import java.io.Closeable;

import exchange.Exchange;

/**
 * An HTTP response. A response that switched protocols (101) keeps its connection in exchange
 * and has an empty body; any other response has been read whole and its connection closed.
 */
public final class HttpResponse implements Closeable {
    public final HttpRequest request;
    public final int code;
    public final String message;
    public final Headers headers;
    public final ResponseBody body;
    public final Exchange exchange;

    public HttpResponse(HttpRequest request, int code, String message, Headers headers, ResponseBody body, Exchange exchange) {
        this.request = request;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.exchange = exchange;
    }

    /** The last value of the header field named name, or null. */
    public String header(String name) {
        return headers.get(name);
    }

    /** True for codes 200 to 299. */
    public boolean isSuccessful() {
        // The upper bound is exclusive: 204 passes, while 300 and 301 do not.
        return code >= 200 && code < 300;
    }

    /** Closes the connection, if the response still holds one. */
    @Override
    public void close() {
        // Responses without an exchange have nothing to release, so close leaves them untouched.
        if (exchange != null) {
            exchange.cancelStreams(true, true, null);
        }
    }
}
