/*
 * A process-wide flag that starts false; AtomicBoolean lets any thread read or flip it without
 * locks.
 */
package settings;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether the user-data detection rules are in use.
 */
public final class SettingsHolder {
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    private SettingsHolder() {
    }
}
