/*
 * Notification extender that builds a new media style with the stored token and action indices and
 * applies it to the Notification.Builder held in holder.second.
 */
package app.notification;

import app.core.ComponentHolder;
import app.style.NotificationExtender;

import android.app.Notification;
import android.support.v4.media.session.MediaSessionCompat;

public final class MediaStyleExtender extends NotificationExtender {
    /**
     * Null until a caller sets it; it is passed through unchanged.
     */
    public int[] actionIndices = null;
    public MediaSessionCompat.Token token;

    public MediaStyleExtender() {
        super(8);
    }

    @Override
    public final void apply(ComponentHolder holder) {
        StyleHelper.applyTo((Notification.Builder) holder.second, StyleHelper.withTokenAndActions(StyleHelper.newMediaStyle(), this.actionIndices, this.token));
    }
}
