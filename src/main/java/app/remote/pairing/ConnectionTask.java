/*
 * Runs one socket job for a RemoteConnection on whatever thread executes it. The socket is
 * captured at construction, so a close job made before a reconnect closes the old socket and
 * leaves the new one alone. The reconnect job releases a held Wi-Fi lock and calls connect again,
 * or, when no host is known, clears reconnectScheduled. The pairing job stops pairing, runs open,
 * releases the connection on failure and posts result code 0 (connected) or 1 (failed) to the UI
 * thread. open publishes the socket, streams, reader thread and first message inside one block
 * locked on the connection, so RemoteCallback.send, which locks the same object, never sees a
 * half-set connection.
 */
package app.remote.pairing;

import androidx.localbroadcastmanager.content.PairHolder;

import com.gartavio.tclremote.ConnectResultRunnable;
import com.gartavio.tclremote.DeviceConnectListener;
import com.google.polo.ssl.DummySSLSocketFactory;

import java.io.IOException;
import java.security.cert.Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSocket;

import platform.PlatformStateTask;

/**
 * The remote connection's socket jobs, by kind: 0 closes the socket that the connection had when
 * the task was made (and lets the Wi-Fi lock go); 1 connects again after a lost connection
 * (scheduleReconnect); 2, after pairing, opens the connection and reports the result to
 * deviceHolder.
 */
public final class ConnectionTask implements Runnable {
    /** Configure.code: the features this remote uses (1 keys, 2 text input, 4 voice). */
    public static final int FEATURES = 7;

    public final RemoteConnection connection;
    public final int kind;
    public final SSLSocket socket;

    public ConnectionTask(RemoteConnection connection, int kind) {
        this.connection = connection;
        this.kind = kind;
        this.socket = connection.socket;
    }

    @Override
    public final void run() {
        RemoteConnection connection = this.connection;
        switch (kind) {
            case 0:
                try {
                    // Null when the connection had no socket at construction; the Wi-Fi lock is
                    // still let go.
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException ignored) {
                }
                // Released only if held, because releasing a Wi-Fi lock that is not held throws.
                if (connection.wifiLock != null && connection.wifiLock.isHeld()) {
                    connection.wifiLock.release();
                }
                return;
            case 1:
                // connect makes a new Wi-Fi lock: the old one goes
                if (connection.wifiLock != null && connection.wifiLock.isHeld()) {
                    connection.wifiLock.release();
                }
                // With no host there is nothing to reach, so clearing the flag ends the pending
                // reconnect instead of retrying.
                if (connection.host != null) {
                    connection.connect(connection.port, connection.host, connection.useProtobuf);
                } else {
                    connection.reconnectScheduled = false;
                }
                return;
            default:
                // stopPairing runs first in every case, even when open then fails.
                connection.stopPairing();
                boolean connected = open(connection);
                if (!connected) {
                    // On failure, release runs before the listener hears, so the UI learns the
                    // result only after cleanup.
                    connection.release();
                }
                PairHolder deviceHolder = connection.deviceHolder;
                // With no holder the result is simply dropped.
                if (deviceHolder != null) {
                    ((DeviceConnectListener) deviceHolder.c).activity.runOnUiThread(
                            new ConnectResultRunnable(deviceHolder, connected ? 0 : 1));
                }
        }
    }

    /**
     * Opens the remote socket to host:port with the phone's credentials. True when the TV took
     * the phone's certificate and showed the certificate stored at pairing; then the reader thread
     * runs, the first message is sent (Configure, or the legacy handshake) and a key that waited
     * for the connection goes out.
     */
    public static boolean open(RemoteConnection connection) {
        SSLSocket socket = null;
        try {
            Certificate paired = connection.credentials.getServerCertificate();
            // Without a certificate saved at pairing there is nothing to compare the TV against,
            // so no socket is opened.
            if (paired == null) {
                return false;
            }
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(connection.credentials.keyStore, "".toCharArray());
            socket = (SSLSocket) DummySSLSocketFactory.fromKeyManagers(keyManagerFactory.getKeyManagers())
                    .createSocket(connection.host, connection.port);
            // The handshake runs now, before any data is sent, so the peer certificate can be
            // checked before the connection is published.
            socket.startHandshake();
            // Only the leaf certificate, at index 0, must equal the stored one. Any other
            // certificate closes the socket and returns false.
            if (!paired.equals(socket.getSession().getPeerCertificates()[0])) {
                socket.close();
                return false;
            }
            // Everything that the reader thread and the senders read is set inside this one locked
            // block.
            synchronized (connection) {
                connection.socket = socket;
                connection.input = socket.getInputStream();
                connection.output = socket.getOutputStream();
                // Clearing connectionLost lets RemoteCallback.send write again; it refuses to
                // write while the flag is true.
                connection.connectionLost = false;
                connection.lastError = -1;
                if (connection.wifiLock != null && !connection.wifiLock.isHeld()) {
                    connection.wifiLock.acquire();
                }
                // The reader starts only after input is set, because RemoteCallback.run returns at
                // once when input is null.
                connection.readerThread = new Thread(connection.callback, "RemoteControl.Reader");
                connection.readerThread.start();
                if (connection.useProtobuf) {
                    connection.sendConfigure(FEATURES);
                } else {
                    connection.sendHandshake();
                }
                // A value of -1 means no key is waiting. The field is cleared before sending, so
                // the waiting key goes out only once.
                if (connection.pendingKeyCode != -1) {
                    int key = connection.pendingKeyCode;
                    connection.pendingKeyCode = -1;
                    new PlatformStateTask(connection, key, 5).run();
                }
            }
            return true;
        } catch (Exception e) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
    }
}
