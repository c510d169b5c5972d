/*
 * Holds the one API 26 notification channel call, so callers must check the SDK level before they
 * call disableBadge.
 */
package com.applovin.impl;

import android.app.NotificationChannel;

/**
 * Notification channel call (API 26+), kept apart so older systems never load it.
 */
public final class NotificationChannelApi26 {
    private NotificationChannelApi26() {
    }

    /** No badge on the app icon. */
    public static void disableBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
