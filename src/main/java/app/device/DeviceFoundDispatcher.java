/*
 * Runs as its own thread in the task queue's thread group and drains the verifier's queue of
 * (uuid, channel) keys. For each key it checks and updates the verifier's pending map while
 * holding the verifier's monitor, so a key seen again before its timestamp expires is dropped.
 * Keys that pass are looked up in the discovery repository. If the device is known and the
 * executor still runs, the key goes to a DeviceFoundTask.
 */
package app.device;

import app.discovery.DiscoveryManager2;
import app.registrar.DeviceEntry;
import app.registrar.DeviceRepository;
import app.util.Logger;
import app.util.SerialExecutor;
import app.util.TaskQueue;

/**
 * Takes each queued (uuid, channel) pair of the found verifier and, unless it was checked within
 * the verifier's timeout, runs a DeviceFoundTask for it on the executor.
 */
public final class DeviceFoundDispatcher extends Thread {
    public final DeviceFoundVerifier verifier;
    public final DeviceLostVerifier lostVerifier;
    public final SerialExecutor executor;
    public final DiscoveryManager2 discovery;

    public DeviceFoundDispatcher(DeviceFoundVerifier verifier, DeviceLostVerifier lostVerifier, SerialExecutor executor, DiscoveryManager2 discovery) {
        super(TaskQueue.threadGroup, "DeviceFoundTaskDispatcher");
        this.verifier = verifier;
        this.lostVerifier = lostVerifier;
        this.executor = executor;
        this.discovery = discovery;
    }

    @Override
    public void run() {
        // Exits when the thread is interrupted; an interrupt during take also ends the thread,
        // through the catch below.
        while (!isInterrupted()) {
            DeviceChannelKey key;
            try {
                key = verifier.queue.take();
            } catch (InterruptedException e) {
                Logger.logDebug("DeviceFoundVerifier", "Interrupted while waiting for next task", null);
                return;
            }
            // Holding the verifier's lock makes the check and the new timestamp one step, so
            // another thread that also locks the verifier cannot slip in between.
            synchronized (verifier) {
                ExpiringTimestamp checked = verifier.pending.get(key);
                if (checked != null && !checked.isExpired()) {
                    continue;
                }
                // The timestamp is stored before the repository lookup, so a key whose device is
                // not found is still skipped until the timestamp expires.
                verifier.pending.put(key, new ExpiringTimestamp(verifier.timeout));
            }
            DeviceEntry entry = ((DeviceRepository) discovery.repository).find(key.uuid);
            // A missing entry or a stopped executor drops the key; it is not queued again.
            if (entry != null && executor.isRunning()) {
                executor.execute(new DeviceFoundTask(this, entry.getDevice(), key.channel));
            }
        }
    }
}
