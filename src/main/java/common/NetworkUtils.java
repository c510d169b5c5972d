/*
 * Two static flags that are false until set, and a helper that writes warnings under the
 * "InstallReferrerClient" log tag.
 */
package common;

import android.util.Log;

/**
 * Address detection switches and a warning log for the install referrer client.
 */
public final class NetworkUtils {
    public static boolean enabled;
    public static boolean addressDetectionSample;

    private NetworkUtils() {
    }

    public static void logWarning(String message) {
        Log.w("InstallReferrerClient", message);
    }
}
