/*
 * Contract for resource transforms: transform returns the resource at the requested width and
 * height, and updateDiskCacheKey feeds the digest so that differently configured transforms get
 * different cache keys.
 */
package app.transform;

import android.content.Context;

import java.security.MessageDigest;

/**
 * Transforms a resource to the given size; updateDiskCacheKey adds what identifies the
 * transformation to a cache-key digest.
 */
public interface Transformation {
    Resource transform(Context context, Resource resource, int width, int height);

    void updateDiskCacheKey(MessageDigest digest);
}
