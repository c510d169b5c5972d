/*
 * Offers a static check of the active network and holds, as plain mutable fields, the last known
 * state and a TaggedHolder listener.
 */
package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.dispatch.TaggedHolder;

/**
 * Follows connectivity broadcasts: connected is the last known state, and listener's requests
 * restart when the connection comes back.
 */
public final class NetworkMonitor {
    public boolean connected;
    public TaggedHolder listener;

    /**
     * Whether the active network is connected. Without access to the state, it counts as
     * connected.
     */
    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // With no active network, info is null, and that counts as disconnected.
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            // Any RuntimeException is read as connected. This covers the SecurityException raised
            // without the network-state permission and a null manager's NullPointerException.
            return true;
        }
    }
}
