package Z1;

import android.content.Context;

import java.security.MessageDigest;

import c2.C_2;

/**
 * Transforms a resource to the given size; a adds what identifies the transformation to a
 * cache-key digest.
 */
public interface k_2 {
    C_2 b(Context context, C_2 resource, int width, int height);

    void a(MessageDigest digest);
}
