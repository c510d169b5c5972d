package referrer;

/**
 * The install referrer connection's state listener.
 */
public interface ServiceInterface {
}
