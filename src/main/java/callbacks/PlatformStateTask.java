/*
 * Walks the platform's listener set once and calls the same method on each listener, chosen by
 * callback. Any other callback value calls nothing.
 */
package callbacks;

import app.whisperlink.platform.WhisperLinkPlatform;
import app.whisperlink.platform.WhisperLinkPlatformListener;

import java.util.Set;

/**
 * Tells every listener of the platform about a state change: 1 connected, 2 started, 3
 * disconnected.
 */
public final class PlatformStateTask implements Runnable {
    public final WhisperLinkPlatform platform;
    public final int callback;
    public final int flags;

    public PlatformStateTask(WhisperLinkPlatform platform, int callback, int flags) {
        this.platform = platform;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public void run() {
        // The raw listeners field is treated as a set of listeners, so an element of any other
        // type throws ClassCastException in the loop.
        for (WhisperLinkPlatformListener listener : (Set<WhisperLinkPlatformListener>) platform.listeners) {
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
