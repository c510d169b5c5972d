/*
 * Stateless key with a private constructor, so INSTANCE is the only object and every lookup uses
 * it. It keeps Object's identity equals.
 */
package app.coroutine;

/**
 * Key of the coroutine exception handler element; INSTANCE is its only instance.
 */
public final class CoroutineExceptionHandlerKey implements CoroutineContextKey {
    public static final CoroutineExceptionHandlerKey INSTANCE = new CoroutineExceptionHandlerKey();

    private CoroutineExceptionHandlerKey() {
    }
}
