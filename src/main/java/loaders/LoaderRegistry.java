/*
 * Finds a factory by a string key built from two class names and asks it for a loader on every
 * call; nothing here caches the result.
 */
package loaders;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a LoaderFactory for each pair of model class and data class, and builds their loaders.
 */
public final class LoaderRegistry {
    public final Map<String, LoaderFactory> factories = new HashMap<>();

    /**
     * The loader for models of modelClass that loads data of dataClass.
     */
    public Loader build(Class<?> modelClass, Class<?> dataClass) {
        // The key is "model->data" by full class name, so factories must be stored under exactly
        // that form.
        LoaderFactory factory = this.factories.get(modelClass.getName() + "->" + dataClass.getName());
        if (factory == null) {
            throw new IllegalStateException("No loader registered for " + modelClass.getName() + " to " + dataClass.getName());
        }
        return factory.createProvider(this);
    }
}
