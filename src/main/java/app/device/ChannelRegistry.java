/*
 * Links the two device verifiers to the rest of the system: removeDevice drops what both verifiers
 * hold for a channel, stop shuts both down once, and getLogger hands out one channel object per
 * id.
 */
package app.device;

import androidx.appcompat.widget.StringHelpers;

import app.channel.ChannelImpl;
import app.log.Transport;
import app.util.Logger;

import monitor.ChannelWatcher;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

// The fields hold the verifiers for removeDevice and stop, and the logger map and event queue for getLogger.
public final class ChannelRegistry implements Transport, ChannelWatcher {
    public Object channels;
    public Object queue;
    public volatile boolean running;

    public void removeDevice(String transportId) {
        if (Logger.isBlank(transportId)) {
            throw new IllegalArgumentException(StringHelpers.concat("Invalid transport id=", transportId));
        }
        DeviceLostVerifier verifier = (DeviceLostVerifier) queue;
        // Holding the lost verifier's monitor keeps this removal from interleaving with its
        // synchronized addTask, requeue and removeTask, which also edit the delay queue.
        synchronized (verifier) {
            Iterator<DelayedTask> it = verifier.queue.iterator();
            while (it.hasNext()) {
                if (transportId.equals(it.next().channel)) {
                    it.remove();
                }
            }
        }
        ((DeviceFoundVerifier) channels).removeChannel(transportId);
    }

    public void stop() {
        // The running flag makes a second call only log a warning instead of interrupting and
        // joining again.
        if (!running) {
            Logger.logWarning("ConnectivityVerifier", "Already stopped, don't stop again", null);
        } else {
            running = false;
            DeviceLostVerifier verifier = (DeviceLostVerifier)queue;
            synchronized (verifier) {
                if (verifier.dispatcher != null) {
                    verifier.dispatcher.interrupt();
                    try {
                        // Waits at most mediumTimeout (5000 ms) for the dispatcher to finish; if
                        // interrupted, the thread's interrupt flag is set again so callers still
                        // see it.
                        verifier.dispatcher.join(DeviceLostVerifier.mediumTimeout);
                    } catch (InterruptedException ex) {
                        Logger.logWarning("DeviceLostVerifier", "Interrupted while waiting for dispatcher to quit", null);
                        Thread.currentThread().interrupt();
                    }
                }
                verifier.executor.awaitShutdown(DeviceLostVerifier.shortTimeout, DeviceLostVerifier.mediumTimeout);
            }
            ((DeviceFoundVerifier) channels).stop();
        }
    }

    @Override
    public synchronized app.log.Logger getLogger(String channelId) {
        // Because the method is synchronized, the lookup and put happen together, so concurrent
        // calls here create one ChannelImpl per id; a new channel receives the value running has
        // at that moment, not a live link to it.
        ChannelImpl channel = (ChannelImpl)((ConcurrentHashMap)channels).get(channelId);
        if (channel == null) {
            channel = new ChannelImpl(channelId, (LinkedBlockingQueue)queue, running);
            ((ConcurrentHashMap)channels).put(channelId, channel);
        }
        return channel;
    }
}
