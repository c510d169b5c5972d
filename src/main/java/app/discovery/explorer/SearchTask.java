/*
 * Runs on a java.util.Timer and forwards to its EndpointDiscoveryService. Kind 2 calls
 * onSearchComplete with null; any other kind does nothing when run.
 */
package app.discovery.explorer;

import app.registrar.EndpointDiscoveryService;

import java.util.TimerTask;

/**
 * Timer task of the endpoint discovery service; kind 2 completes every pending timed search.
 */
public final class SearchTask extends TimerTask {
    public final EndpointDiscoveryService service;
    public final int kind;

    public SearchTask(EndpointDiscoveryService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            service.onSearchComplete(null);
        }
    }
}
