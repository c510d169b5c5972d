/*
 * Holds a status code.
 */
package app.net;

/**
 * The response to an HTTP request: its status code.
 */
public class HttpResponse {
    public int code;

    /**
     * True for a 2xx status code.
     */
    public boolean isSuccessful() {
        // 200 and 299 pass; 199 and 300 fail.
        return this.code >= 200 && this.code < 300;
    }
}
