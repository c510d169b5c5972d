/*
 * Stateless pass-through loader; the private constructor stops other classes from making
 * instances.
 */
package loaders;

/**
 * Loader that hands back the model itself as its data; DEFAULT is the only one.
 */
public final class ResourceOpener implements Loader {
    public static final ResourceOpener DEFAULT = new ResourceOpener();

    private ResourceOpener() {
    }
}
