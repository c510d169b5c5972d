/*
 * An immutable pair set at construction; body can be null while raw is still present.
 */
package app.adapters;

import app.net.HttpResponse;

/**
 * The response of an ApiCall: raw is the HTTP response, body its decoded body (null when there
 * is none).
 */
public final class ApiResponse {
    public final HttpResponse raw;
    public final Object body;

    public ApiResponse(HttpResponse raw, Object body) {
        this.raw = raw;
        this.body = body;
    }
}
