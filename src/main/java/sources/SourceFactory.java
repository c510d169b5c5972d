/*
 * One method that takes the device client; its result is typed only as Object.
 */
package sources;

import player.DeviceClient;

/**
 * Removes the status listener that a player device client registered.
 */
public interface SourceFactory {
    Object removeStatusListener(DeviceClient deviceClient);
}
