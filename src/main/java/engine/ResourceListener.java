package engine;

/**
 * What a resource handle reports to when its resource is released.
 */
public interface ResourceListener {
}
