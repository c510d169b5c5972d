/*
 * Adds no fields or behavior; everything comes from DeviceEntry.
 */
package app.registrar;

import app.discovery.client.Device;

/**
 * The same known-device entry as DeviceEntry, under the name the registrar uses.
 */
public class DeviceRecord extends DeviceEntry {
    public DeviceRecord(Device device) {
        super(device);
    }
}
