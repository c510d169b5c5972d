/*
 * Stores the key given at construction and returns it from getKey.
 */
package app.coroutine;

/**
 * Base of a context element: holds the key the element is stored under.
 */
public abstract class AbstractCoroutineContextElement {
    public final CoroutineContextKey key;

    public AbstractCoroutineContextElement(CoroutineContextKey key) {
        this.key = key;
    }

    public CoroutineContextKey getKey() {
        return this.key;
    }
}
