/*
 * Holds one HTTP request in final fields and turns it back into a builder for edits. Header
 * lookups go to its Headers, and newBuilder carries url, method and body over by reference.
 */
package http;

/**
 * An HTTP request: method, URL, header fields and the body it sends (null for none).
 */
public final class HttpRequest {
    public final HttpUrl url;
    public final String method;
    public final Headers headers;
    public final RequestBody body;

    public HttpRequest(HttpUrl url, String method, Headers headers, RequestBody body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    /** The last value of the header field named name, or null. */
    public String header(String name) {
        return headers.get(name);
    }

    /** A builder that starts from this request. */
    public HttpRequestBuilder newBuilder() {
        HttpRequestBuilder builder = new HttpRequestBuilder();
        builder.url = url;
        builder.method = method;
        builder.body = body;
        // Copying the entries, not the Headers object, keeps later header or addHeader calls on
        // the builder from changing this request.
        builder.headers.namesAndValues.addAll(headers.namesAndValues);
        return builder;
    }
}
