package keys;

/**
 * Identifies a loaded resource; keys are compared with equals.
 */
public interface ResourceKey {
}
