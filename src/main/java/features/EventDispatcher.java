/*
 * Answers feature checks at once, on the calling thread; the callback always hears true, whatever
 * feature number is passed.
 */
package features;

import com.facebook.internal.FeatureManager;

/**
 * Tells a callback whether a feature is enabled. No gatekeeper server is asked, so every feature
 * is reported enabled.
 */
public final class EventDispatcher {
    private EventDispatcher() {
    }

    public static void runIfEnabled(int feature, FeatureManager.Callback callback) {
        callback.onCompleted(true);
    }
}
