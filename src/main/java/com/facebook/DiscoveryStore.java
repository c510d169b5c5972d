/*
 * Pushes a snapshot of the device cache to the endpoint service's filters; start does this once
 * while holding e.
 */
package com.facebook;

import app.registrar.EndpointDiscoveryService;

import java.util.ArrayList;

/**
 * The discovery store behind the endpoint service: b the endpoint discovery service, deviceCache
 * the device cache (a com.facebook.internal.DeviceCache), d the channels now down, e the lock over
 * all of them, f the local device's last announced fingerprint.
 */
public final class DiscoveryStore {
    public Object b;
    public Object deviceCache;
    public Object d = new ArrayList();
    public final Object e = new Object();
    public Object f;

    /**
     * Sends the cached devices' current state to every filter of the endpoint service.
     */
    public void b() {
        // Both b and deviceCache must be set; until then b() does nothing, so start leaves the
        // filters untouched.
        if (b != null && deviceCache != null) {
            ((EndpointDiscoveryService) b).updateAllFilters(((com.facebook.internal.DeviceCache) deviceCache).refreshedUpdates());
        }
    }

    /**
     * Starts the store: the filters get the cached devices once.
     */
    public void start() {
        synchronized (e) {
            b();
        }
    }
}
