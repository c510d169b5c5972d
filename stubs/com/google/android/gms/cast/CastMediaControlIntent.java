/*
 * Stand-in for Google Cast (Play services cast framework), which is not served: a plain
 * replacement that lets the app run. The Cast device it talks to is a stand-in too: a session
 * starts at once, and a media load fetches the media's URL as a receiver would and succeeds, on
 * the main thread, only when that answers 200 (CastRouteProvider finds the devices).
 */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {
    private CastMediaControlIntent() {
    }

    /** The media route control category for the Cast receiver application applicationId. */
    public static String categoryForCast(String applicationId) {
        if (applicationId == null) {
            throw new IllegalArgumentException("applicationId cannot be null");
        }
        return "com.google.android.gms.cast.CATEGORY_CAST/" + applicationId;
    }
}
