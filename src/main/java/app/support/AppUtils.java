/*
 * Bridges an explorer and the DiscoveryManager2 it reports to. detachListeners turns every
 * repository entry the explorer had seen into an onDeviceLost call, and handleExistingService
 * repeats onDeviceFound for a device that is already known.
 */
package app.support;

import app.discovery.DiscoveryManager2;
import app.discovery.client.Device;
import app.registrar.DeviceEntry;
import app.registrar.DeviceRepository;
import app.registrar.Transport;

import java.util.ArrayList;

/**
 * Explorer helpers: reporting every device of a stopped explorer lost, and refreshing a device
 * that an explorer sees again.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Every device the explorer reported is lost once it stops. Needs the manager it reported to;
     * without one there is nothing to tell.
     */
    public static void detachListeners(Transport explorer, DiscoveryManager2 manager, Object callback) {
        // A null manager or explorer makes this a no-op.
        if (manager == null || explorer == null) {
            return;
        }
        DeviceRepository repository = (DeviceRepository) manager.repository;
        // Devices are collected under the repository lock and reported only after it is released.
        // onDeviceLost therefore runs without that lock and can change the device map without
        // disturbing this loop.
        ArrayList lost = new ArrayList();
        synchronized (repository) {
            for (Object value : repository.devices.values()) {
                DeviceEntry entry = (DeviceEntry) value;
                // Matching is by the explorer's id in the entry's explorers set, so a device also
                // seen by other explorers is still reported lost for this one.
                if (entry.explorers.contains(explorer.getId())) {
                    lost.add(entry.getDevice());
                }
            }
        }
        for (Object device : lost) {
            manager.onDeviceLost(explorer, (Device) device);
        }
    }

    /**
     * A device already known under a service name is reported found again by the explorer.
     */
    public static void handleExistingService(Device device, DeviceRepository repository, DiscoveryManager2 manager, Transport explorer, boolean refresh) {
        // Nothing is reported when the manager or the device is null.
        if (manager != null && device != null) {
            manager.onDeviceFound(explorer, device);
        }
    }
}
