package remote;

/**
 * The bound install referrer service, as the connection receives it.
 */
public interface ServiceCallback {
}
