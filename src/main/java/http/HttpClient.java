/*
 * Holds immutable call and web socket settings copied from a Builder. newBuilder goes the other
 * way, giving a mutable copy that can be changed and passed back to the constructor. Calls made by
 * newCall are never web socket calls.
 */
package http;

import java.util.Collections;
import java.util.List;

/**
 * Makes HTTP calls. It also keeps the web socket settings that WebSocketSession is made with.
 */
public final class HttpClient {
    /** Interval of web socket pings in milliseconds; 0 sends none. */
    public final int pingIntervalMillis;
    /** Smallest web socket message worth compressing, in bytes. */
    public final long minWebSocketMessageToCompress;
    /** Only "http/1.1" is spoken; the list is kept as given. */
    public final List<String> protocols;

    public HttpClient() {
        // Uses the Builder defaults: no pings, a 1024-byte compression threshold, and only
        // "http/1.1".
        this(new Builder());
    }

    public HttpClient(Builder builder) {
        this.pingIntervalMillis = builder.pingIntervalMillis;
        this.minWebSocketMessageToCompress = builder.minWebSocketMessageToCompress;
        this.protocols = builder.protocols;
    }

    /** A builder holding this client's settings. */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pingIntervalMillis = pingIntervalMillis;
        builder.minWebSocketMessageToCompress = minWebSocketMessageToCompress;
        // The list is shared rather than copied, so the builder and this client hold the same list
        // object.
        builder.protocols = protocols;
        return builder;
    }

    public HttpCall newCall(HttpRequest request) {
        return new HttpCall(this, request, false);
    }

    /** Settings for a new HttpClient. */
    public static final class Builder {
        public int pingIntervalMillis = 0;
        public long minWebSocketMessageToCompress = 1024;
        public List<String> protocols = Collections.singletonList("http/1.1");

        /**
         * Returns the builder so that settings can be chained.
         */
        public Builder protocols(List<String> protocols) {
            this.protocols = protocols;
            return this;
        }
    }
}
