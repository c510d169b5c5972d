/*
 * Delegates to ContextCompat.checkSelfPermission, so callers compare the int result with
 * PERMISSION_GRANTED rather than treating it as a boolean.
 */
package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Checks runtime permissions.
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    /** 0 (PERMISSION_GRANTED) when context holds permission, else -1. */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
