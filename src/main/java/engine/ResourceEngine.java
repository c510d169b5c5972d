/*
 * An implementation receives both the key and the handle of each released resource.
 */
package engine;

import keys.ResourceKey;

/**
 * Takes back resources that are no longer in active use.
 */
public interface ResourceEngine {
    void onResourceReleased(ResourceKey key, ResourceHandle handle);
}
