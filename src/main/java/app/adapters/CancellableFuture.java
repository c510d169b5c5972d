package app.adapters;

import java.util.concurrent.CompletableFuture;

/**
 * The future that an ApiCall completes with its response body or its error.
 */
public class CancellableFuture<T> extends CompletableFuture<T> {
}
