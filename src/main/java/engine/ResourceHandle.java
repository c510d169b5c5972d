/*
 * Holds a resource together with its fixed cacheable and recyclable flags. key and listener start
 * null and are set together by attach.
 */
package engine;

import keys.ResourceKey;

/**
 * A loaded resource in use. isCacheable says whether it may go back to the memory cache once
 * released; attach names the key and listener it reports to.
 */
public final class ResourceHandle {
    public final Object resource;
    public final boolean isCacheable;
    public final boolean isRecyclable;
    public ResourceKey key;
    public ResourceListener listener;

    public ResourceHandle(Object resource, boolean isCacheable, boolean isRecyclable) {
        this.resource = resource;
        this.isCacheable = isCacheable;
        this.isRecyclable = isRecyclable;
    }

    /**
     * synchronized, so the key and listener are assigned as one step with respect to other
     * synchronized access on the handle.
     */
    public synchronized void attach(ResourceKey key, ResourceListener listener) {
        this.key = key;
        this.listener = listener;
    }
}
