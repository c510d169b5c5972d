/*
 * A process-wide slot for the SdkImpl: setInstance stores it, and getInstance and getCore both
 * return it, null until it is set.
 */
package app.sdk;

import core.SdkImpl;

/**
 * Holds the one platform core the app runs.
 */
public class WhisperLinkSdk {
    /**
     * volatile, so a core set on one thread is seen by readers on other threads.
     */
    public static volatile SdkImpl instance;

    public static SdkImpl getInstance() {
        return instance;
    }

    public static void setInstance(SdkImpl sdk) {
        instance = sdk;
    }

    public static SdkImpl getCore() {
        return instance;
    }
}
