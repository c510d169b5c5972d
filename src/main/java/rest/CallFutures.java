/*
 * Bridges call results into CompletableFuture instances; a future already completed ignores later
 * completions, so only the first result counts.
 */
package rest;

import java.util.concurrent.CompletableFuture;

/**
 * Completes call futures from call results.
 */
public final class CallFutures {
    private CallFutures() {
    }

    /**
     * A successful response completes the future with its body; any other fails it.
     */
    public static void completeWithResponse(CallFuture future, HttpResponse response) {
        if (response.isSuccessful()) {
            future.complete(response.body);
        } else {
            // A 404, for example, fails the future with "HTTP 404", and the body is dropped.
            future.completeExceptionally(new IllegalStateException("HTTP " + response.code));
        }
    }

    public static void completeWithError(CompletableFuture future, Throwable error) {
        future.completeExceptionally(error);
    }
}
