/*
 * Base for notification style extenders: each subclass fixes its kind in the constructor and adds
 * its style in apply.
 */
package app.style;

import app.core.ComponentHolder;

/**
 * Adds a style to a notification being built; kind tells the extenders apart.
 */
public abstract class NotificationExtender {
    public final int kind;

    public NotificationExtender(int kind) {
        this.kind = kind;
    }

    /**
     * holder.second is the Notification.Builder being built.
     */
    public abstract void apply(ComponentHolder holder);
}
