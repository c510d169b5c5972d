/*
 * Runs one client pairing exchange over TLS on its own thread, on behalf of a RemoteConnection.
 * run opens an SSL socket using the client keys from the connection's KeyStoreManager. It builds a
 * ClientPairingSession in JSON or protocol-buffer wire format to match controller.useProtobuf,
 * then blocks in doPair while PairingCallback obtains the code. On success the server certificate
 * is stored and a ConnectionTask is posted to the connection's handler. Any failure goes through
 * fail, which releases the whole connection and reports to the UI. host and port must be set
 * before start.
 */
package app.remote.pairing;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.localbroadcastmanager.content.PairHolder;

import com.google.polo.pairing.ClientPairingSession;
import com.google.polo.pairing.PairingContext;
import com.google.polo.pairing.message.EncodingOption;
import com.google.polo.ssl.DummySSLSocketFactory;
import com.google.polo.wire.WireFormat;
import com.gartavio.tclremote.ConnectResultRunnable;
import com.gartavio.tclremote.DeviceConnectListener;

import java.io.IOException;

import javax.net.ssl.SSLSocket;

import keystore.KeyStoreManager;

public final class PairingThread extends Thread {
    public final RemoteConnection controller;
    public String host;
    public ClientPairingSession session;
    /**
     * secret and stopped are guarded by this object's monitor: the callback waits on it, and
     * stopPairing sets stopped and notifies under it.
     */
    public String secret;
    public boolean stopped;
    public final Handler handler;
    public int port;

    public PairingThread(RemoteConnection controller) {
        this.controller = controller;
        // A separate looper thread backs handler so RemoteConnection.stopPairing can post work to
        // it; it is started here, before run.
        HandlerThread handlerThread = new HandlerThread("PairingClient.Network");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Called from run on the pairing thread. release also calls stopPairing, so this thread is
     * marked stopped and the connection drops its reference before ConnectResultRunnable is posted
     * to the UI.
     */
    public final void fail() {
        if (this.session != null) {
            this.session.teardown();
        }
        RemoteConnection remoteConnection = this.controller;
        remoteConnection.release();
        PairHolder deviceHolder = remoteConnection.deviceHolder;
        if (deviceHolder != null) {
            ((DeviceConnectListener) deviceHolder.c).activity.runOnUiThread(new ConnectResultRunnable(deviceHolder, 1));
        }
    }

    @Override
    public final void run() {
        RemoteConnection remoteConnection = this.controller;
        try {
            KeyStoreManager credentials = remoteConnection.credentials;

            javax.net.ssl.KeyManagerFactory keyManagerFactory =
                    javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(credentials.keyStore, "".toCharArray());
            DummySSLSocketFactory dummySSLSocketFactory =
                    DummySSLSocketFactory.fromKeyManagers(keyManagerFactory.getKeyManagers());
            SSLSocket socket = (SSLSocket) dummySSLSocketFactory.createSocket(this.host, this.port);
            PairingContext fromSslSocket = PairingContext.fromSslSocket(socket, false);

            if (!remoteConnection.useProtobuf) {
                this.session = new ClientPairingSession(WireFormat.JSON.getWireInterface(fromSslSocket), fromSslSocket,
                        "AndroidTV", "Smart Remote", remoteConnection.useProtobuf);
                // JSON sessions use hexadecimal codes of length 4 in both directions.
                EncodingOption encodingOption = new EncodingOption(EncodingOption.EncodingType.ENCODING_HEXADECIMAL, 4);
                this.session.addInputEncoding(encodingOption);
                this.session.addOutputEncoding(encodingOption);
            } else {
                this.session = new ClientPairingSession(WireFormat.PROTOCOL_BUFFERS.getWireInterface(fromSslSocket),
                        fromSslSocket, "AndroidTV", "Smart Remote", remoteConnection.useProtobuf);
                ClientPairingSession clientSession = this.session;
                EncodingOption.EncodingType encodingType = EncodingOption.EncodingType.ENCODING_HEXADECIMAL;
                EncodingOption encodingOption = new EncodingOption(encodingType, 4);
                // Protobuf sessions accept a length-6 hexadecimal code as input but offer length 4
                // as output.
                EncodingOption encodingOption2 = new EncodingOption(encodingType, 6);
                clientSession.addInputEncoding(encodingOption2);
                clientSession.addOutputEncoding(encodingOption);
            }

            PairingCallback pairingCallback = new PairingCallback(this);
            // Blocks until the exchange ends; the callback's wait for the code happens inside this
            // call.
            boolean pairResult = this.session.doPair(pairingCallback);
            if (!pairResult) {
                fail();
            } else {
                // Only a successful pairing stores the certificate this socket saw and hands
                // control back to the connection's handler.
                remoteConnection.credentials.storeServerCertificate(fromSslSocket.getServerCertificate());
                remoteConnection.handler.post(new ConnectionTask(remoteConnection, 2));
            }
            try {
                socket.close();
            } catch (IOException ioException) {
            }
        } catch (Exception e) {
            fail();
        }
    }
}
