/*
 * Two static helpers, each changing one setting on a channel the caller passes in; neither creates
 * nor registers the channel.
 */
package streaming;

import android.app.Notification;
import android.app.NotificationChannel;

/**
 * The quiet settings of the mirroring notification channel (API 26+).
 */
public final class ChannelSetup {
    private ChannelSetup() {
    }

    /** No sound. */
    public static void applyDefaults(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    /** Shown on the lock screen without its text. */
    public static void applyExtras(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }
}
