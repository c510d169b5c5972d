/*
 * Stand-in for Google Cast (Play services cast framework), which is not served: a plain
 * replacement that lets the app run. The Cast device it talks to is a stand-in too: a session
 * starts at once, and a media load fetches the media's URL as a receiver would and succeeds, on
 * the main thread, only when that answers 200 (CastRouteProvider finds the devices).
 */
package com.google.android.gms.cast;

import android.os.Bundle;

import java.io.Serializable;
import java.net.InetAddress;

/** A Cast device, its address and name, as a media route's extras carry it. */
public class CastDevice implements Serializable {
    /** The extras key under which a route carries its device. */
    public static final String EXTRA_KEY = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

    public final InetAddress inetAddress;
    public final String friendlyName;

    public CastDevice(InetAddress inetAddress, String friendlyName) {
        this.inetAddress = inetAddress;
        this.friendlyName = friendlyName;
    }

    /** The device that a route's extras carry, or null. */
    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null) {
            return null;
        }
        // Read as a Serializable extra, where the Play services CastDevice travels as a
        // Parcelable; an extra of another type gives null.
        Object device = extras.get(EXTRA_KEY);
        return device instanceof CastDevice ? (CastDevice) device : null;
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }
}
