package app.transform;

import Z1.k_2;

import android.content.Context;

import c2.C_2;

import java.security.MessageDigest;

/**
 * Returns the input resource unchanged at any size and adds nothing to the digest.
 */
public final class IdentityTransformation implements k_2 {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public final C_2 b(Context context, C_2 resource, int width, int height) {
        return resource;
    }

    @Override
    public final void a(MessageDigest digest) {
    }
}
