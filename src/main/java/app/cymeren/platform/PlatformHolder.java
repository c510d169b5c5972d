package app.cymeren.platform;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the one shared platform, created in state 1 with its own lock object and an empty listener
 * set.
 */
public abstract class PlatformHolder {

    public static final CymeRenPlatform platform;

    static {
        CymeRenPlatform cymeRenPlatform = new CymeRenPlatform();
        cymeRenPlatform.appPackage = "";
        cymeRenPlatform.lock = new Object();
        cymeRenPlatform.state = 1;
        cymeRenPlatform.listeners = new CopyOnWriteArraySet();
        platform = cymeRenPlatform;
    }
}
