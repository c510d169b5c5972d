/*
 * Runnable holding a kind, a target and a flag. Only kind 2 with the flag set does anything: it
 * asks the target service's registrar to search every explorer.
 */
package app.discovery.action;

import app.registrar.EndpointDiscoveryService;
import app.util.Logger;

/**
 * Background action of the endpoint discovery service. Kind 2 turns the any-account search on:
 * every explorer searches.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public ActionRunnable(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Any other kind, or a false flag, makes run do nothing.
        if (kind == 2 && flag) {
            // The cast is inside the try, so a target of the wrong type is logged like any other
            // failure, and nothing is rethrown.
            try {
                ((EndpointDiscoveryService) target).registrar.searchExplorers(null, null, false);
            } catch (Exception e) {
                Logger.error("EndpointDiscoveryService", "Any account search failed", e);
            }
        }
    }
}
