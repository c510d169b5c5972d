/*
 * Collects notification settings in public fields and on the inner notification, then build copies
 * them into a Notification.Builder and returns the Builder's result. The inner notification only
 * holds icon, when, vibrate and flags and is never returned itself.
 */
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Builds a Notification from public fields. notification holds the fields set directly (icon,
 * vibrate, flags); build() fills in the rest.
 */
public final class NotificationBuilder {
    /** Longest text kept, as notifications cut longer text anyway. */
    public static final int MAX_TEXT_LENGTH = 5120;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public String category;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // when is fixed at construction, so a notification built later still shows the creation
        // time unless a caller resets it.
        notification.when = System.currentTimeMillis();
    }

    /** Sets a Notification.FLAG_ bit, e.g. 2 (ongoing). */
    public void addFlag(int flag) {
        notification.flags |= flag;
    }

    /** The text, or its first MAX_TEXT_LENGTH characters; null stays null. */
    public static CharSequence asText(CharSequence text) {
        if (text != null && text.length() > MAX_TEXT_LENGTH) return text.subSequence(0, MAX_TEXT_LENGTH);
        return text;
    }

    public Notification build() {
        // From API 26 the Builder takes the channel id; below that, channelId goes unused.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        builder.setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setPriority(priority)
                .setCategory(category);
        if (notification.vibrate != null) builder.setVibrate(notification.vibrate);
        Notification built = builder.build();
        // Of the flags, only the ongoing bit reaches the Builder above, so all bits are ORed back
        // here; bits the Builder set itself stay.
        built.flags |= notification.flags;
        return built;
    }
}
