/*
 * A no-op Transformation shared through INSTANCE: transform returns the given resource whatever
 * the width and height, and updateDiskCacheKey adds nothing to the digest.
 */
package app.transform;

import android.content.Context;

import java.security.MessageDigest;

public final class IdentityTransformation implements Transformation {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public final Resource transform(Context context, Resource resource, int width, int height) {
        return resource;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
    }
}
