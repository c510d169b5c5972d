/*
 * One queued delivery to a client. invoke treats the client it receives as a DiscoveryListener. It
 * then calls either servicesUpdate, with the filter's params and the entries, or searchComplete,
 * with the params. invoke reads only kind, filter and entries.
 */
package app.discovery.callback;

import app.discovery.client.CallbackTarget;
import app.discovery.client.DiscoveryListener;
import app.discovery.filter.SearchRequest;
import app.registrar.EndpointDiscoveryService;

import java.util.List;

/**
 * One delivery to a filter's listener: kind 1 sends the matching services, kind 2 says the timed
 * search ended. target is the copy with the current device, original the stored callback.
 */
public final class DiscoveryCallback implements callbacks.DiscoveryCallback {
    public final EndpointDiscoveryService service;
    public final int kind;
    public final CallbackTarget target;
    public final SearchRequest filter;
    public final List entries;
    public final CallbackTarget original;

    public DiscoveryCallback(EndpointDiscoveryService service, int kind, CallbackTarget target, SearchRequest filter, List entries, CallbackTarget original) {
        this.service = service;
        this.kind = kind;
        this.target = target;
        this.filter = filter;
        this.entries = entries;
        this.original = original;
    }

    @Override
    public boolean invoke(Object client) throws Exception {
        DiscoveryListener listener = (DiscoveryListener) client;
        // Every kind other than 1, not just 2, is treated as search complete.
        if (kind == 1) {
            listener.servicesUpdate(filter.params, entries);
        } else {
            listener.searchComplete(filter.params);
        }
        // Always true once the listener returns. Exceptions from the listener, or from a failed
        // cast, propagate to the caller instead.
        return true;
    }
}
