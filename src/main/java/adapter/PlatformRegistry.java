/*
 * Static fields hold process-wide adapter state. An instance wraps a fixed array of
 * ServiceHandlers, which startCallbackHandler starts in array order.
 */
package adapter;

import service.ServiceHandler;

/**
 * The platform adapter's shared state: the app's package, the controller over the service
 * handlers, and the connected flag that waiters on connectLock watch.
 */
public final class PlatformRegistry {
    public static String packageName;
    public static PlatformRegistry controller;
    public static final Object connectLock = new Object();
    /**
     * connected is a plain static field, and this class never locks connectLock itself.
     */
    public static boolean connected;
    public final ServiceHandler[] handlers;

    public PlatformRegistry(ServiceHandler[] handlers) {
        // The array is stored as passed, not copied, so later changes to it change which handlers
        // start.
        this.handlers = handlers;
    }

    /**
     * Starts every handler the controller was built with.
     */
    public void startCallbackHandler() {
        for (ServiceHandler handler : handlers) {
            // A handler that throws ends the loop, and the handlers after it stay unstarted.
            handler.start();
        }
    }

    /**
     * No registrar listener is kept apart from the controller, so there is nothing to set up.
     */
    public static void initRegistrarListener() {
    }
}
