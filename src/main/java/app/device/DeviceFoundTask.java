/*
 * Runs one reachability check for a newly found device on one channel. If the check fails, it
 * clears the pending entry, schedules a lost-device recheck and reports the device lost to each
 * explorer of that channel type.
 */
package app.device;

import app.discovery.DiscoveryManager2;
import app.discovery.client.Device;
import app.registrar.Transport;
import app.util.Logger;
import app.util.LoggedTask;

import java.util.HashSet;

public final class DeviceFoundTask extends LoggedTask {
    public final String channel;
    public final DeviceFoundDispatcher dispatcher;
    public final Device device;

    public DeviceFoundTask(DeviceFoundDispatcher dispatcher, Device device, String channel) {
        this.dispatcher = dispatcher;
        this.device = device;
        this.channel = channel;
    }

    @Override
    public final void execute() {
        DeviceFoundDispatcher deviceFoundDispatcher = this.dispatcher;
        Device device = this.device;
        String channel = this.channel;
        // The cloud channel gets a timeout argument of 20000, every other channel 15000.
        int timeout = "cloud".equals(channel) ? 20000 : 15000;
        boolean verifyResult = Logger.verify(device, channel, timeout);
        Logger.logDebug("DeviceFoundTaskDispatcher", "device=" + Logger.describe(device) + ", channel=" + channel + ", success=" + verifyResult, null);
        String uuid = device.uuid;
        if (!verifyResult) {
            DeviceFoundVerifier deviceFoundVerifier = deviceFoundDispatcher.verifier;
            synchronized (deviceFoundVerifier) {
                // The verifier's monitor is held so this removal does not interleave with its
                // synchronized removeChannel and clearExpired.
                deviceFoundVerifier.pending.remove(new DeviceChannelKey(uuid, channel));
            }
            // addTask ignores the cloud channel, so a failed cloud check is reported lost without
            // a recheck.
            deviceFoundDispatcher.lostVerifier.addTask(uuid, this.channel);
            DiscoveryManager2 discoveryManager = deviceFoundDispatcher.discovery;
            for (Transport transport : (HashSet<Transport>) DiscoveryManager2.getExplorersByType(channel)) {
                discoveryManager.onDeviceLost(transport, device);
            }
        }
    }
}
