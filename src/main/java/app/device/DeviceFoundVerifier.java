/*
 * Holds the state for confirming found devices: a queue of uuid-and-channel keys, a map of pending
 * keys with expiry timestamps, and a serial executor. start creates a DeviceFoundDispatcher from
 * these fields plus the lost verifier and callback, and stop interrupts it and shuts the executor
 * down. Keys for a device list come from collectKeys, and removeChannel and clearExpired prune the
 * shared collections under this object's monitor.
 */
package app.device;

import app.discovery.DiscoveryManager2;
import app.discovery.client.Device;
import app.util.Logger;
import app.util.SerialExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class DeviceFoundVerifier {

    public static final long shortTimeout = TimeUnit.SECONDS.toMillis(2L);

    public static final long mediumTimeout = TimeUnit.SECONDS.toMillis(5L);

    public static final long longTimeout = TimeUnit.SECONDS.toMillis(30L);

    public DeviceFoundDispatcher dispatcher;

    public final DeviceLostVerifier lostVerifier;

    public final SerialExecutor executor;

    public final LinkedBlockingQueue<DeviceChannelKey> queue = new LinkedBlockingQueue<DeviceChannelKey>();

    public final ConcurrentHashMap<DeviceChannelKey, ExpiringTimestamp> pending = new ConcurrentHashMap<DeviceChannelKey, ExpiringTimestamp>();

    public final long timeout = longTimeout;

    public final DiscoveryManager2 callback;

    public DeviceFoundVerifier(DiscoveryManager2 callback, DeviceLostVerifier lostVerifier) {
        this.callback = callback;
        this.lostVerifier = lostVerifier;
        this.executor = new SerialExecutor("DeviceFoundVerifier");
    }

    public static HashSet<DeviceChannelKey> collectKeys(ArrayList<Device> devices) {
        HashSet<DeviceChannelKey> keys = new HashSet<>();
        Iterator<Device> it = devices.iterator();
        while (it.hasNext()) {
            Device device = it.next();
            // Excluded devices and devices with no channels add nothing; for a device u1 with
            // routes inet and wfd the result holds only (u1, inet), and a repeated pair is stored
            // once through DeviceChannelKey's equals.
            if (!Logger.isExcluded(device) && device.getChannelCount() != 0) {
                Iterator<String> channels = ((Set<String>) device.routes.keySet()).iterator();
                while (channels.hasNext()) {
                    String channel = channels.next();
                    if (!"wfd".equals(channel)) {
                        keys.add(new DeviceChannelKey(device.uuid, channel));
                    }
                }
            }
        }
        return keys;
    }

    /**
     * The key queue and the pending map are both purged of this channel under one lock, so a
     * concurrent removeChannel or clearExpired cannot run between the two passes.
     */
    public synchronized void removeChannel(String channel) {
        Iterator<DeviceChannelKey> it = this.queue.iterator();
        while (it.hasNext()) {
            if (channel.equals(it.next().channel)) {
                it.remove();
            }
        }
        Iterator<Map.Entry<DeviceChannelKey, ExpiringTimestamp>> entries = this.pending.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<DeviceChannelKey, ExpiringTimestamp> entry = entries.next();
            if (channel.equals(entry.getKey().channel)) {
                entries.remove();
            }
        }
    }

    public synchronized void clearExpired() {
        Iterator<Map.Entry<DeviceChannelKey, ExpiringTimestamp>> it = this.pending.entrySet().iterator();
        while (it.hasNext()) {
            // isExpired also reports true when the clock has moved backwards, so such entries are
            // dropped too.
            if (it.next().getValue().isExpired()) {
                it.remove();
            }
        }
    }

    public synchronized void start() {
        this.executor.setPriority(6);
        DeviceFoundDispatcher dispatcher = new DeviceFoundDispatcher(this, this.lostVerifier, this.executor, this.callback);
        this.dispatcher = dispatcher;
        dispatcher.start();
    }

    public synchronized void stop() {
        if (this.dispatcher != null) {
            this.dispatcher.interrupt();
            try {
                // The join waits at most mediumTimeout (5000 ms); the executor is then shut down
                // with shortTimeout and mediumTimeout even if the dispatcher has not finished.
                this.dispatcher.join(mediumTimeout);
            } catch (InterruptedException e) {
                Logger.logWarning("DeviceFoundVerifier", "Interrupted while waiting for dispatcher to quit", null);
                Thread.currentThread().interrupt();
            }
        }
        this.executor.awaitShutdown(shortTimeout, mediumTimeout);
    }
}
