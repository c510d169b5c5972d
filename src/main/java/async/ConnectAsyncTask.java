/*
 * Runs one connection attempt to the TV off the main thread and reports the outcome on the main
 * thread. doInBackground returns true, false or null, and onPostExecute reads that result together
 * with reconnecting. The reconnecting flag is captured once, at construction, from the
 * connection's reconnectScheduled. Only a first attempt that ends in true or false reaches
 * deviceHolder.
 */
package async;

import android.content.Context;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.PairHolder;

import com.gartavio.tclremote.ConnectResultRunnable;
import com.gartavio.tclremote.DeviceConnectListener;

import app.remote.pairing.ConnectionTask;
import app.remote.pairing.PairingThread;
import app.remote.pairing.RemoteConnection;
import keystore.KeyStoreManager;

/**
 * Background jobs of the remote connection, by kind. Kind 1 connects to the Android TV: loads (or
 * makes) the phone's credentials and connects with them when this TV was paired before; otherwise,
 * or when the TV refuses them, pairs on the next port (PairingThread, which reports for itself).
 * A first connection's result goes to deviceHolder; a reconnect after a lost connection only
 * retries, and pairs no more.
 */
public final class ConnectAsyncTask extends AsyncTask<Context, Void, Boolean> {
    public final RemoteConnection connection;
    public final int kind;
    public final boolean reconnecting;

    public ConnectAsyncTask(RemoteConnection connection, int kind) {
        this.connection = connection;
        this.kind = kind;
        // a reconnect that scheduleReconnect set off (ConnectionTask kind 1)
        this.reconnecting = connection.reconnectScheduled;
    }

    /** True or false: connected or not; null: pairing started. */
    @Override
    public final Boolean doInBackground(Context... contexts) {
        RemoteConnection connection = this.connection;
        try {
            // Credentials are made once and kept on the connection, so later attempts reuse them.
            // Any failure while making them ends the attempt as false.
            if (connection.credentials == null) {
                connection.credentials = new KeyStoreManager(contexts[0]);
            }
        } catch (Exception e) {
            return false;
        }
        if (ConnectionTask.open(connection)) {
            return true;
        }
        // A reconnect stops at the failed open and returns false. onPostExecute then skips both
        // the release and the report.
        if (reconnecting) {
            return false;
        }
        PairingThread pairingThread = new PairingThread(connection);
        pairingThread.host = connection.host;
        // Pairing uses the port after the connection's own: for port 5000 the thread pairs on
        // 5001.
        pairingThread.port = connection.port + 1;
        connection.pairingThread = pairingThread;
        pairingThread.start();
        // Null tells onPostExecute that pairing took over, so nothing is reported from here.
        return null;
    }

    @Override
    public final void onPostExecute(Boolean connected) {
        RemoteConnection connection = this.connection;
        connection.reconnectScheduled = false;
        if (connected == null || reconnecting) {
            return;
        }
        if (!connected) {
            connection.release();
        }
        PairHolder deviceHolder = connection.deviceHolder;
        if (deviceHolder != null) {
            ((DeviceConnectListener) deviceHolder.c).activity.runOnUiThread(
                    new ConnectResultRunnable(deviceHolder, connected ? 0 : 1));
        }
    }
}
