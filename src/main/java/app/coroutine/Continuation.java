/*
 * Callback with its context and a single result entry point.
 */
package app.coroutine;

/**
 * Receives the result of a suspended computation, in the context it runs in.
 */
public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
