/*
 * Parses an absolute URL string once into scheme, host, port and raw path with query, and renders
 * it back either whole or with the path hidden.
 */
package http;

import java.net.URI;

/**
 * A parsed http:// or ws:// URL: scheme, host, port (80 or 443 when the URL names none) and the
 * path with its query.
 */
public final class HttpUrl {
    public final String scheme;
    public final String host;
    public final int port;
    public final String pathAndQuery;

    public HttpUrl(String url) {
        URI uri = URI.create(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            throw new IllegalArgumentException("Expected an absolute URL: " + url);
        }
        this.scheme = uri.getScheme().toLowerCase();
        this.host = uri.getHost();
        boolean secure = scheme.equals("https") || scheme.equals("wss");
        this.port = uri.getPort() != -1 ? uri.getPort() : (secure ? 443 : 80);
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        this.pathAndQuery = uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery();
    }

    /** The URL without its path and query, for logs: "http://host:8060/...". */
    public String redact() {
        return scheme + "://" + host + ":" + port + "/...";
    }

    @Override
    public String toString() {
        return scheme + "://" + host + ":" + port + pathAndQuery;
    }
}
