package app.transform;

/**
 * A loaded resource that a transformation takes and returns.
 */
public interface Resource {
}
