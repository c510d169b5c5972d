package c2;

/**
 * A loaded resource that a transformation takes and returns.
 */
public interface C_2 {
}
