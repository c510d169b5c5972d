/*
 * Holds one mutable NetworkState, created with the object and replaceable through the public
 * field.
 */
package app.whisperlink.sdk;

import app.discovery.util.NetworkState;

/**
 * Hears network changes for the platform; networkState is the last state it saw.
 */
public final class NetworkStateChangeListener {
    public NetworkState networkState = new NetworkState();
}
