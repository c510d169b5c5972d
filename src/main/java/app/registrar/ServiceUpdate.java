/*
 * Plain mutable holder with a raw-typed map and list fields. Nothing here fills or checks them, so
 * the producer decides which may be null.
 */
package app.registrar;

import client.DeviceWithServices;

import java.util.List;
import java.util.Map;

/**
 * What changed on one device: services added, removed and updated (by id), channels lost,
 * whether it was refreshed, and the device with its current services.
 */
public final class ServiceUpdate {
    public DeviceWithServices deviceServices;
    public Map addedServices;
    public Map removedServices;
    public Map updatedServices;
    public List removedChannels;
    public boolean refreshed;
}
