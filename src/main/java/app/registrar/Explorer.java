/*
 * Lets the registrar address any explorer by id and channel, pass on network changes, drop its
 * findings and stop it.
 */
package app.registrar;

import app.discovery.util.NetworkState;

/**
 * An explorer as the registrar drives it: its id and channel, network changes, clearing what it
 * found, and stopping.
 */
public interface Explorer {
    String getId();

    String getChannel();

    void onNetworkEvent(NetworkState event);

    void clearDiscoveredDevices();

    void stop();
}
