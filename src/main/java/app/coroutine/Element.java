/*
 * A coroutine context that also reports its own key.
 */
package app.coroutine;

public interface Element extends CoroutineContext {
    CoroutineContextKey getKey();
}
