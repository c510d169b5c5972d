package app.coroutine;

/**
 * Base of a context element: holds the key the element is stored under.
 */
public abstract class a_2 {
    public final CoroutineContextKey key;

    public a_2(CoroutineContextKey key) {
        this.key = key;
    }

    public CoroutineContextKey getKey() {
        return this.key;
    }
}
