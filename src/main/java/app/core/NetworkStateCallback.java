/*
 * Relays ConnectivityManager callbacks to a NetworkStateTracker. On a capability change or a lost
 * network, it logs and then re-reads the full state through readNetworkState. That state goes to
 * updateState, whose equality check decides whether listeners hear of it.
 */
package app.core;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.work.Logger;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkStateTracker tracker;

    public NetworkStateCallback(NetworkStateTracker tracker) {
        this.tracker = tracker;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        Logger.get().debug(NetworkStateTracker.TAG, "Network capabilities changed: " + networkCapabilities);
        NetworkStateTracker networkStateTracker = this.tracker;
        // Reads the state again instead of using networkCapabilities, so the tracker always
        // compares one consistent form of state.
        networkStateTracker.updateState(networkStateTracker.readNetworkState());
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        Logger.get().debug(NetworkStateTracker.TAG, "Network connection lost");
        NetworkStateTracker networkStateTracker = this.tracker;
        networkStateTracker.updateState(networkStateTracker.readNetworkState());
    }
}
