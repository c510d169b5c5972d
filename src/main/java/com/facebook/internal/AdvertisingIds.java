/*
 * The factory returns null for a null context, and otherwise a new instance whose fields keep
 * their Java defaults, null and false.
 */
package com.facebook.internal;

import android.content.Context;

/**
 * The device's advertising identifiers; d is whether ad tracking is limited.
 */
public final class AdvertisingIds {
    public String a;
    public boolean d;

    /**
     * No advertising id service is asked here, so the identifiers are empty and tracking is not
     * limited.
     */
    public static AdvertisingIds getAttributionIdentifiers(Context context) {
        return context == null ? null : new AdvertisingIds();
    }
}
