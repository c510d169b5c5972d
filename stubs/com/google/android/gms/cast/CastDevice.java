/*
 * Stand-in for Google Cast (Play services cast framework), which is not served: a plain
 * replacement that lets the app run. The Cast device it talks to is a stand-in too: a session
 * starts at once, and a media load is kept and answered with success on the main thread.
 */
package com.google.android.gms.cast;

import android.os.Bundle;

import java.net.InetAddress;

/** A Cast device, as a media route's extras carry it. */
public class CastDevice {
    /** The extras key under which a route carries its device. */
    public static final String EXTRA_KEY = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

    public final InetAddress inetAddress;

    public CastDevice(InetAddress inetAddress) {
        this.inetAddress = inetAddress;
    }

    /** The device that a route's extras carry, or null. */
    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null) {
            return null;
        }
        Object device = extras.get(EXTRA_KEY);
        return device instanceof CastDevice ? (CastDevice) device : null;
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }
}
