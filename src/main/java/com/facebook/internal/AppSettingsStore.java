/*
 * A static map from app id to AppSettings, read by queryAppSettings.
 */
package com.facebook.internal;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The fetched settings of each app id. No settings server is asked here, so an app has settings
 * only once they are stored.
 */
public final class AppSettingsStore {
    public static final ConcurrentHashMap settings = new ConcurrentHashMap();

    private AppSettingsStore() {
    }

    /**
     * The app's settings, or null.
     */
    public static AppSettings queryAppSettings(String appId, boolean forceRequest) {
        // A null app id is checked first because ConcurrentHashMap.get throws NullPointerException
        // on a null key.
        return appId == null ? null : (AppSettings) settings.get(appId);
    }
}
