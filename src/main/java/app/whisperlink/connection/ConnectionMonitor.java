/*
 * A single shared instance keeps Runnable listeners and runs them all, on the caller's thread,
 * when onNetworkChanged is called; the copy-on-write list lets listeners be added or removed while
 * a run is going on.
 */
package app.whisperlink.connection;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the platform's connections; its listeners run when the network changes.
 */
public final class ConnectionMonitor {
    public static final ConnectionMonitor instance = new ConnectionMonitor();
    public final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();

    public void onNetworkChanged() {
        for (Runnable listener : this.listeners) {
            listener.run();
        }
    }
}
