/*
 * Bundles one filter match: the device, its service description and the channel list to reach it.
 * The constructor keeps the given references as they are, without copying them.
 */
package app.discovery.client;

import java.util.List;

/**
 * One match of a service filter: the device, the service description and the channels to use.
 */
public final class ServiceEntry {
    public final Device device;
    public final ServiceDescriptor description;
    public final List channels;

    public ServiceEntry(Device device, ServiceDescriptor description, List channels) {
        this.device = device;
        this.description = description;
        this.channels = channels;
    }
}
