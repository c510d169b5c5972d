/*
 * Rechecks one device and channel taken from the lost-device delay queue. The device is looked up
 * in the repository under its lock; if it is gone or has no route for the channel, the pair's
 * queued tasks are dropped. Otherwise a check with a timeout argument of 30000 runs: success
 * reports the device found to each explorer of that channel type, and failure asks the verifier to
 * requeue it with a longer delay.
 */
package app.device;

import app.discovery.DiscoveryManager2;
import app.discovery.client.Device;
import app.registrar.DeviceEntry;
import app.registrar.DeviceRepository;
import app.registrar.Transport;
import app.util.Logger;
import app.util.LoggedTask;

import java.util.HashSet;

public final class DeviceLostTask extends LoggedTask {
    public final LostDispatcherThread dispatcher;
    public final DelayedTask task;

    public DeviceLostTask(LostDispatcherThread dispatcher, DelayedTask task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void execute() {
        DelayedTask task = this.task;
        String uuid = task.uuid;
        String channel = task.channel;
        LostDispatcherThread lostDispatcherThread = this.dispatcher;
        DeviceRepository deviceRepository = (DeviceRepository) lostDispatcherThread.verifier.callback.repository;
        Device device;
        synchronized (deviceRepository) {
            device = null;
            if (!Logger.isBlank(uuid)) {
                DeviceEntry entry = deviceRepository.find(uuid);
                if (entry != null) {
                    device = entry.getDevice();
                }
            }
        }
        // A device whose channel count is zero is treated as gone before its routes are read.
        if (device == null || device.getChannelCount() == 0 || !device.routes.containsKey(channel)) {
            device = null;
        }
        if (device == null) {
            lostDispatcherThread.verifier.removeTask(uuid, channel);
        } else {
            boolean verifyResult = Logger.verify(device, channel, 30000);
            Logger.logDebug("DeviceLostTaskDispatcher", "device=" + Logger.describeDetailed(device) + ", channel=" + channel + ", success=" + verifyResult, null);
            if (verifyResult) {
                DiscoveryManager2 discoveryManager2 = lostDispatcherThread.callback;
                for (Transport transport : (HashSet<Transport>) DiscoveryManager2.getExplorersByType(channel)) {
                    discoveryManager2.onDeviceFound(transport, device);
                }
            } else {
                // Example with the 60000 ms interval: a task first queued at multiplier 1 returns
                // at 2 and then 4, after 120000 and 240000 ms; a failure at 4 ends the retries.
                lostDispatcherThread.verifier.requeue(this.task);
            }
        }
    }
}
