package features;

import com.facebook.internal.k_2;

/**
 * Tells a callback whether a feature is enabled. No gatekeeper server is asked, so every feature
 * is reported enabled.
 */
public final class EventDispatcher {
    private EventDispatcher() {
    }

    public static void runIfEnabled(int feature, k_2 callback) {
        callback.r(true);
    }
}
