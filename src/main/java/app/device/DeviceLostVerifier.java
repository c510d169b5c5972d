/*
 * Schedules delayed rechecks of devices that seem lost, one queue entry per uuid and channel, in a
 * DelayQueue that a LostDispatcherThread drains onto a serial executor. Every queue edit here is
 * synchronized on this object, the same monitor ChannelRegistry.removeDevice takes while it
 * removes tasks.
 */
package app.device;

import app.discovery.DiscoveryManager2;
import app.util.SerialExecutor;

import java.util.Iterator;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

public final class DeviceLostVerifier {

    public static final long shortTimeout = TimeUnit.SECONDS.toMillis(2L);

    public static final long mediumTimeout = TimeUnit.SECONDS.toMillis(5L);

    /**
     * Base delay of 60000 ms; each task's real delay is this times its multiplier.
     */
    public static final long retryInterval = TimeUnit.MINUTES.toMillis(1L);

    public LostDispatcherThread dispatcher;

    public final DiscoveryManager2 callback;

    public final SerialExecutor executor;

    public final DelayQueue<DelayedTask> queue;

    public final long interval;

    public DeviceLostVerifier(DiscoveryManager2 callback) {
        this.callback = callback;
        this.interval = retryInterval;
        this.queue = new DelayQueue<DelayedTask>();
        this.executor = new SerialExecutor("DeviceLostVerifier");
    }

    public synchronized void addTask(String uuid, String channel) {
        // Any queued entry for the pair is removed first, so the new entry starts again at
        // multiplier 1; for the cloud channel the call only removes.
        removeTask(uuid, channel);
        if (!"cloud".equals(channel)) {
            this.queue.add(new DelayedTask(this.interval, uuid, channel, 1));
        }
    }

    // Queues a retry with a doubled factor unless the factor would exceed 4 or the same task is already queued.
    public synchronized void requeue(DelayedTask delayedTask) {
        // Doubling runs 1, 2, 4; a task already at 4 gives 8 and is dropped.
        int multiplier = delayedTask.multiplier * 2;
        DelayedTask retry = multiplier > 4 ? null : new DelayedTask(delayedTask.interval, delayedTask.uuid, delayedTask.channel, multiplier);
        if (retry != null) {
            String uuid = retry.uuid;
            String channel = retry.channel;
            Iterator it = this.queue.iterator();
            while (it.hasNext()) {
                DelayedTask queued = (DelayedTask) it.next();
                if (queued.uuid.equals(uuid) && queued.channel.equals(channel)) {
                    return;
                }
            }
            this.queue.add(retry);
        }
    }

    public synchronized void clear() {
        this.queue.clear();
    }

    public synchronized void removeTask(String uuid, String channel) {
        // DelayQueue's iterator covers expired and unexpired entries alike, so both waiting and
        // due tasks are removed.
        Iterator it = this.queue.iterator();
        while (it.hasNext()) {
            DelayedTask delayedTask = (DelayedTask) it.next();
            if (delayedTask.uuid.equals(uuid) && delayedTask.channel.equals(channel)) {
                it.remove();
            }
        }
    }
}
