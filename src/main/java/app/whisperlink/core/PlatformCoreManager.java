/*
 * A plain holder for the server side's state: a started flag, channel factories and features kept
 * in unsynchronized raw maps, and a Notifier whose copy-on-write listeners run in order on the
 * thread that calls notifyChanged. createServerTransport is a static retry helper over a
 * ChannelFactory.
 */
package app.whisperlink.core;

import app.whisperlink.server.ServerTransport;
import app.whisperlink.transport.ChannelFactory;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The platform's server side: whether it is started, the factory of each external channel, its
 * features by class, and the notifier told when its configuration changes.
 */
public final class PlatformCoreManager {
    public boolean started;
    public final HashMap channelFactories = new HashMap();
    public final HashMap features = new HashMap();
    public final Notifier notifier = new Notifier();

    /**
     * Up to three tries to get a server transport from the factory; null if all fail.
     */
    public static ServerTransport createServerTransport(ChannelFactory factory, boolean secure) {
        // Each retry follows at once with no pause; an exception from the factory is not caught
        // and ends the loop.
        for (int i = 0; i < 3; i++) {
            ServerTransport transport = factory.createServerTransport(secure);
            if (transport != null) {
                return transport;
            }
        }
        return null;
    }

    /**
     * The feature of the given class, or null.
     */
    public Object lookup(Class feature) {
        // The key is the Class object itself, so a lookup by a subclass does not find a feature
        // stored under its superclass.
        return this.features.get(feature);
    }

    public Notifier getNotifier() {
        return this.notifier;
    }

    /**
     * Runs its listeners when the platform's configuration changes.
     */
    public static final class Notifier {
        public final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();

        public void notifyChanged() {
            for (Runnable listener : this.listeners) {
                listener.run();
            }
        }
    }
}
