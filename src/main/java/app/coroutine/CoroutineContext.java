/*
 * Contract for a coroutine context that can be folded, looked up by key, reduced by removing a
 * key, and combined with another context.
 */
package app.coroutine;

import app.functions.Operation;

public interface CoroutineContext {

    Object fold(Object initial, Operation operation);

    Element get(CoroutineContextKey key);

    CoroutineContext minusKey(CoroutineContextKey key);

    CoroutineContext plus(CoroutineContext context);
}
