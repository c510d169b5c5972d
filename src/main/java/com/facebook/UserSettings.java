/*
 * Wraps FacebookSdk's auto-log flag; && short-circuits, so the flag is not read before
 * initialization.
 */
package com.facebook;

/**
 * User settings of the Facebook SDK.
 */
public final class UserSettings {
    private UserSettings() {
    }

    /**
     * Whether app events are logged automatically; never before the SDK is initialized.
     */
    public static boolean getAutoLogAppEventsEnabled() {
        return FacebookSdk.isInitialized() && FacebookSdk.getAutoLogAppEventsEnabled();
    }
}
