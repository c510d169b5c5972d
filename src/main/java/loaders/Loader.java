package loaders;

/**
 * Loads data of one kind for models of another kind.
 */
public interface Loader {
}
