/*
 * Blocks on the lost verifier's delay queue and hands each due task to the serial executor as a
 * DeviceLostTask, so the checks run there and not on this thread.
 */
package app.device;

import app.discovery.DiscoveryManager2;
import app.util.Logger;
import app.util.SerialExecutor;
import app.util.TaskQueue;

public final class LostDispatcherThread extends Thread {
    public final DiscoveryManager2 callback;
    public final SerialExecutor executor;
    public final DeviceLostVerifier verifier;

    public LostDispatcherThread(DeviceLostVerifier deviceLostVerifier, DiscoveryManager2 discoveryManager2, SerialExecutor serialExecutor) {
        super(TaskQueue.threadGroup, "DeviceLostTaskDispatcher");
        this.verifier = deviceLostVerifier;
        this.callback = discoveryManager2;
        this.executor = serialExecutor;
    }

    @Override
    public final void run() {
        while (!currentThread().isInterrupted()) {
            DelayedTask delayedTask = null;
            try {
                // An interrupt during take, such as the one from stop, leaves the task null and
                // ends the loop.
                delayedTask = this.verifier.queue.take();
            } catch (InterruptedException e) {
                Logger.logDebug("DeviceLostVerifier", "Interrupted while waiting for next task", null);
            }
            if (delayedTask != null) {
                SerialExecutor serialExecutor = this.executor;
                // A task taken while the executor is not running is discarded, because take has
                // already removed it from the queue.
                if (serialExecutor.isRunning()) {
                    serialExecutor.execute(new DeviceLostTask(this, delayedTask));
                }
            } else {
                return;
            }
        }
    }
}
