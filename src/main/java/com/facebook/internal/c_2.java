package com.facebook.internal;

import android.content.Context;

/**
 * The device's advertising identifiers; d is whether ad tracking is limited.
 */
public final class c_2 {
    public String a;
    public boolean d;

    /**
     * No advertising id service is asked here, so the identifiers are empty and tracking is not
     * limited.
     */
    public static c_2 b(Context context) {
        return context == null ? null : new c_2();
    }
}
