package com.facebook;

/**
 * User settings of the Facebook SDK.
 */
public final class F {
    private F() {
    }

    /**
     * Whether app events are logged automatically; never before the SDK is initialized.
     */
    public static boolean a() {
        return FacebookSdk.isInitialized() && FacebookSdk.getAutoLogAppEventsEnabled();
    }
}
