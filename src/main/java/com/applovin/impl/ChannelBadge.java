package com.applovin.impl;

import android.app.NotificationChannel;

/**
 * Notification channel call (API 26+), kept apart so older systems never load it.
 */
public final class ChannelBadge {
    private ChannelBadge() {
    }

    /** No badge on the app icon. */
    public static void disable(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
