package connection;

/**
 * The app side an install referrer connection belongs to.
 */
public interface ConnectionHandle {
}
