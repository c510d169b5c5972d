/*
 * Pairs one device with the list of services it registered; the constructor stores both references
 * as given, without copying the list.
 */
package app.discovery.client;

import java.util.List;

/**
 * A device and the services it registered; the first service describes the entry.
 */
public final class Registration {
    public final Device device;
    public final List services;

    public Registration(Device device, List services) {
        this.device = device;
        this.services = services;
    }
}
