/*
 * Wraps the platform Notification.MediaStyle so that callers create it, set compact actions and
 * session, and attach it to a builder as separate steps.
 */
package app.notification;

import android.app.Notification;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * Builds the platform media notification style.
 */
public final class StyleHelper {
    private StyleHelper() {
    }

    public static Notification.MediaStyle newMediaStyle() {
        return new Notification.MediaStyle();
    }

    /**
     * Shows the given actions in the compact view and links the media session; null leaves
     * either unset.
     */
    public static Notification.MediaStyle withTokenAndActions(Notification.MediaStyle style, int[] actionIndices, MediaSessionCompat.Token token) {
        if (actionIndices != null) {
            // The indices refer to the builder's actions in the order they were added.
            style.setShowActionsInCompactView(actionIndices);
        }
        if (token != null) {
            // The compat token holds the platform token as an Object, so it is cast back to
            // MediaSession.Token.
            style.setMediaSession((MediaSession.Token) token.getToken());
        }
        return style;
    }

    public static void applyTo(Notification.Builder builder, Notification.MediaStyle style) {
        builder.setStyle(style);
    }
}
