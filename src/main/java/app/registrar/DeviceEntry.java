/*
 * Tracks one device for the registrar: its services by id and the ids of the explorers reporting
 * it. Whether the find methods return anything depends on isActive, which holds while any explorer
 * id is present or the device is the local one.
 */
package app.registrar;

import app.discovery.client.Device;
import app.discovery.client.ServiceDescriptor;
import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A known device: the device itself, its services by id, and the explorers that currently report
 * it. A device is active while some explorer reports it; the local device always is.
 */
public class DeviceEntry {
    public Device device;
    public final HashMap services = new HashMap();
    /**
     * Holds explorer ids, not explorers; removeExplorer removes by getId.
     */
    public final HashSet explorers = new HashSet();

    public DeviceEntry(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    public boolean isActive() {
        return !explorers.isEmpty() || Logger.isLocalDevice(device);
    }

    /**
     * Drops an explorer; true only if it had reported the device.
     */
    public boolean removeExplorer(Transport explorer) {
        // Once the last id is removed, the entry turns inactive unless the device is local.
        return explorers.remove(explorer.getId());
    }

    /**
     * True only if the service was there.
     */
    public boolean removeService(String serviceId) {
        return services.remove(serviceId) != null;
    }

    public ArrayList getServices() {
        // Returns a new list on each call, so changing it leaves the map as it was.
        return new ArrayList(services.values());
    }

    public ServiceDescriptor getService(String serviceId) {
        return (ServiceDescriptor) services.get(serviceId);
    }

    /**
     * The device, or null while it is inactive and inactive ones are not wanted.
     */
    public Device findDevice(boolean includeInactive) {
        // With includeInactive true, the device is returned even while the entry is inactive.
        return includeInactive || isActive() ? device : null;
    }

    public ServiceDescriptor findService(String serviceId, boolean includeInactive) {
        return includeInactive || isActive() ? getService(serviceId) : null;
    }
}
