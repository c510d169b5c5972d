package util;

import adapter.PlatformRegistry;

import service.ServiceHandler;

/**
 * The same helpers as app.util.Logger, under the name the registrar and platform code use, plus
 * the controller factory of the platform adapter.
 */
public class Logger extends app.util.Logger {

    /**
     * A controller over the given handlers; its callback handler starts when asked.
     */
    public static PlatformRegistry createController(ServiceHandler[] handlers) {
        return new PlatformRegistry(handlers);
    }
}
