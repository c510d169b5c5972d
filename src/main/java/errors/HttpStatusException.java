/*
 * Takes its message and code from response.raw.code. response is transient, so serializing the
 * exception drops it.
 */
package errors;

import app.adapters.ApiResponse;

/**
 * Thrown for a response whose status code is not 2xx.
 */
public final class HttpStatusException extends RuntimeException {
    public final int code;
    public final transient ApiResponse response;

    public HttpStatusException(ApiResponse response) {
        super("HTTP " + response.raw.code);
        this.code = response.raw.code;
        this.response = response;
    }
}
