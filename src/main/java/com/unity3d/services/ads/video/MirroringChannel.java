package com.unity3d.services.ads.video;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Notification channel calls of the mirroring service (API 26+), kept apart so older systems
 * never load them.
 */
public final class MirroringChannel {
    /** Id of the mirroring service's channel. */
    public static final String CHANNEL_ID = "com.gartavio.tclremote.services.StreamingServiceChannel";

    private MirroringChannel() {
    }

    /** Deletes the mirroring channel, so that it is made again with its current settings. */
    public static void delete(NotificationManager manager) {
        manager.deleteNotificationChannel(CHANNEL_ID);
    }

    /** A new, low-importance mirroring channel. */
    public static NotificationChannel create() {
        return new NotificationChannel(CHANNEL_ID, "Screen Mirroring", NotificationManager.IMPORTANCE_LOW);
    }

    /** No notification light. */
    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    /** No vibration. */
    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
