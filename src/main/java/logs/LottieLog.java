/*
 * Static logging under one tag: network loading notes at debug level and warnings at warn level.
 */
package logs;

import android.util.Log;

/**
 * The animation library's log.
 */
public final class LottieLog {
    public static final String TAG = "LOTTIE";

    /** Marks the start of a step of network loading. */
    public static void beginSection() {
        Log.d(TAG, "Loading animation from the network");
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }
}
