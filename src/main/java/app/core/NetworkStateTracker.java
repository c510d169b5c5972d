/*
 * Tracks network state with ConnectivityManager instead of broadcasts. readState builds a
 * NetworkState from the active network's info and capabilities. startTracking and stopTracking
 * register and unregister one kept NetworkStateCallback for the default network. Per the class
 * comment, that callback reads the state again through readNetworkState when connectivity changes.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.Logger;

import executor.TaskExecutor;

/**
 * Tracks the network state: connectivity changes reach it through a NetworkStateCallback, which
 * re-reads the state with readNetworkState.
 */
public final class NetworkStateTracker extends ConstraintTracker {
    public static final String TAG = Logger.tagWithPrefix("NetworkStateTracker");
    public final ConnectivityManager connectivityManager;
    /**
     * Made once and kept, so stopTracking unregisters the same object that startTracking
     * registered.
     */
    public final NetworkStateCallback networkCallback;

    public NetworkStateTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
        this.connectivityManager = (ConnectivityManager) this.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.networkCallback = new NetworkStateCallback(this);
    }

    /**
     * The active network's state: whether it is connected, validated, metered and not roaming.
     */
    public final NetworkState readNetworkState() {
        // Null when there is no active network, which makes connected and notRoaming both false.
        NetworkInfo info = this.connectivityManager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        NetworkCapabilities capabilities = this.connectivityManager.getNetworkCapabilities(this.connectivityManager.getActiveNetwork());
        // Missing capabilities count as not validated.
        boolean validated = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Read regardless of whether the network is connected.
        boolean metered = this.connectivityManager.isActiveNetworkMetered();
        // Needs info, so having no active network counts as roaming.
        boolean notRoaming = info != null && !info.isRoaming();
        return new NetworkState(connected, validated, metered, notRoaming);
    }

    @Override
    public final Object readState() {
        return readNetworkState();
    }

    @Override
    public final void startTracking() {
        Logger.get().debug(TAG, "Registering network callback");
        this.connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
    }

    @Override
    public final void stopTracking() {
        Logger.get().debug(TAG, "Unregistering network callback");
        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
    }
}
