/*
 * A DeviceRecord subclass that adds no state or behaviour of its own.
 */
package client;

import app.discovery.client.Device;
import app.discovery.client.DeviceRecord;

import java.util.List;

/**
 * The same device-and-services pair as app.discovery.client.DeviceRecord, under the name the
 * registrar and its updates use.
 */
public final class DeviceWithServices extends DeviceRecord {
    /**
     * Passes the device and its service list unchanged to DeviceRecord.
     */
    public DeviceWithServices(Device device, List services) {
        super(device, services);
    }
}
