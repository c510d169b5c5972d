package rest;

import java.util.concurrent.CompletableFuture;

/**
 * The future a call returns; it completes when the call ends.
 */
public class CallFuture extends CompletableFuture<Object> {
}
