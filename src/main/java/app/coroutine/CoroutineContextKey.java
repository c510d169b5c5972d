package app.coroutine;

/**
 * Key under which an Element is stored in and looked up from a CoroutineContext.
 */
public interface CoroutineContextKey {
}
