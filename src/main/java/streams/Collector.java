package streams;

/**
 * Receives the values a Collectable emits.
 */
public interface Collector {
}
