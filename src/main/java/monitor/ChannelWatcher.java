/*
 * Both default methods only forward, onChannelLost to removeDevice and stopAll to stop, so
 * implementers supply just those two.
 */
package monitor;

/**
 * Watches the devices found on each channel: a lost channel drops its checks, and stopAll stops
 * watching.
 */
public interface ChannelWatcher {
    void removeDevice(String channel);

    void stop();

    default void onChannelLost(String channel) {
        removeDevice(channel);
    }

    default void stopAll() {
        stop();
    }
}
