/*
 * Tracks an active handle weakly under its key, copying what the key and cache need out of the
 * handle while it is still reachable.
 */
package engine;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import keys.ResourceKey;

/**
 * A weak reference to an active resource handle. A cacheable handle's resource is also held
 * here, so it can be put back in the cache once the handle itself is collected.
 */
public final class ResourceReference extends WeakReference<ResourceHandle> {
    public final ResourceKey key;
    public final boolean isCacheable;
    public Object resource;

    public ResourceReference(ResourceKey key, ResourceHandle handle, ReferenceQueue<? super ResourceHandle> queue) {
        // Registering with queue makes this reference appear there once the handle is collected.
        super(handle, queue);
        this.key = key;
        this.isCacheable = handle.isCacheable;
        // A non-cacheable handle leaves resource null, so nothing here keeps its resource
        // reachable after the handle is collected.
        this.resource = handle.isCacheable ? handle.resource : null;
    }
}
