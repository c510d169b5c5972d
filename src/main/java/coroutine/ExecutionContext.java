package coroutine;

/**
 * The caller's callback for an install referrer connection.
 */
public interface ExecutionContext {
}
