package com.applovin.impl;

import android.app.NotificationChannel;

/**
 * Notification channel call (API 26+), kept apart so older systems never load it.
 */
public final class M_2 {
    private M_2() {
    }

    /** No badge on the app icon. */
    public static void m(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
