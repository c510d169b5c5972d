/*
 * onLoaded's cast is unchecked, so a list of any element type reaches onResult, whose default
 * ignores it.
 */
package loading;

import java.util.ArrayList;

/**
 * Gets the folders a file loader found. Loaders call onLoaded; by default it hands the list to
 * onResult.
 */
public interface LoadCallback {
    default void onResult(ArrayList<Object> directories) {
    }

    @SuppressWarnings("unchecked")
    default void onLoaded(ArrayList<?> list) {
        onResult((ArrayList<Object>) list);
    }
}
