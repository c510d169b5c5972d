/*
 * Gathers url, method, headers and body, then build wraps them in an HttpRequest once a URL is
 * set.
 */
package http;

/**
 * Builds a request: GET unless a body is posted.
 */
public final class HttpRequestBuilder {
    public HttpUrl url;
    public String method = "GET";
    public RequestBody body;
    public final Headers headers = new Headers();

    public HttpRequestBuilder url(String url) {
        // Parsing happens here, so a relative or malformed URL fails at this call with
        // IllegalArgumentException, not at build.
        this.url = new HttpUrl(url);
        return this;
    }

    /** Sets the header field, replacing any field of the same name. */
    public HttpRequestBuilder header(String name, String value) {
        headers.set(name, value);
        return this;
    }

    /** Adds a header field, keeping any of the same name. */
    public HttpRequestBuilder addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    public HttpRequestBuilder post(RequestBody body) {
        this.method = "POST";
        this.body = body;
        return this;
    }

    public HttpRequest build() {
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        // The request gets this builder's own Headers object, so headers changed on the builder
        // after build also show in that request.
        return new HttpRequest(url, method, headers, body);
    }
}
