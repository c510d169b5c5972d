/*
 * Holds a status code and converted body, both fixed at construction.
 */
package rest;

/**
 * The answer to an HttpCall: its status code and converted body.
 */
public final class HttpResponse {
    public final int code;
    public final Object body;

    public HttpResponse(int code, Object body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        // Both ends are checked: 200 and 299 succeed, 300 fails.
        return this.code >= 200 && this.code < 300;
    }
}
