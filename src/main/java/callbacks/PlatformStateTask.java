package callbacks;

import app.cymeren.platform.CymeRenPlatform;
import app.cymeren.platform.CymeRenPlatformListener;

import java.util.Set;

/**
 * Tells every listener of the platform about a state change: 1 connected, 2 started, 3
 * disconnected.
 */
public final class PlatformStateTask implements Runnable {
    public final CymeRenPlatform platform;
    public final int callback;
    public final int flags;

    public PlatformStateTask(CymeRenPlatform platform, int callback, int flags) {
        this.platform = platform;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public void run() {
        for (CymeRenPlatformListener listener : (Set<CymeRenPlatformListener>) platform.listeners) {
            if (callback == 1) {
                listener.onConnected();
            } else if (callback == 2) {
                listener.onStarted();
            } else if (callback == 3) {
                listener.onDisconnected();
            }
        }
    }
}
