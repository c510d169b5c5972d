package com.facebook.internal;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The fetched settings of each app id. No settings server is asked here, so an app has settings
 * only once they are stored.
 */
public final class p_2 {
    public static final ConcurrentHashMap settings = new ConcurrentHashMap();

    private p_2() {
    }

    /**
     * The app's settings, or null.
     */
    public static n_2 f(String appId, boolean forceRequest) {
        return appId == null ? null : (n_2) settings.get(appId);
    }
}
