/*
 * Lifecycle contract for a transport that also serves as an Explorer. Its default methods map the
 * Explorer calls onto transport operations: the id becomes the channel, start clears found
 * devices, and network events go to onStatusChanged.
 */
package app.registrar;

import app.discovery.client.StreamSession;
import app.discovery.DiscoveryManager2;
import app.discovery.util.NetworkState;

public interface Transport extends Explorer {
    void onStatusChanged(NetworkState state);

    void reset();

    String getName();

    void start();

    void close();

    void attach(DiscoveryManager2 manager, StreamSession session);

    void flush();

    void pause();

    String getId();

    void resume();

    void stop();

    /**
     * The explorer's channel is its id.
     */
    @Override
    default String getChannel() {
        return getId();
    }

    /**
     * start clears what the explorer found.
     */
    @Override
    default void clearDiscoveredDevices() {
        start();
    }

    @Override
    default void onNetworkEvent(NetworkState event) {
        onStatusChanged(event);
    }
}
