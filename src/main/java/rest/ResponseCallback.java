/*
 * Both methods receive the call they report on, so one callback can serve several calls.
 */
package rest;

/**
 * Told how an HttpCall ended: with a response, or with an error.
 */
public interface ResponseCallback {
    void complete(HttpCall call, HttpResponse response);

    void completeExceptionally(HttpCall call, Throwable error);
}
