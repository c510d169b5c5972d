package components;

/**
 * Where a Component gets what it is made from.
 */
public interface ComponentSource {
}
