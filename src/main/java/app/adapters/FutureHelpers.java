/*
 * Static wrappers around CompletableFuture completion. Each returns true only when this call moved
 * the future out of its pending state.
 */
package app.adapters;

import java.util.concurrent.CompletableFuture;

/**
 * Completes futures whose value type the caller does not know.
 */
public final class FutureHelpers {
    private FutureHelpers() {
    }

    @SuppressWarnings("unchecked")
    public static boolean complete(CompletableFuture<?> future, Object value) {
        // The unchecked cast accepts any value, so a wrong type only shows up when a consumer
        // reads the result.
        return ((CompletableFuture<Object>) future).complete(value);
    }

    public static boolean completeWithError(CompletableFuture<?> future, Throwable error) {
        return future.completeExceptionally(error);
    }

    /**
     * Does the same as completeWithError.
     */
    public static boolean completeExceptionally(CompletableFuture<?> future, Throwable error) {
        return future.completeExceptionally(error);
    }
}
