/*
 * Stand-in for the Polo pairing library's PairingContext, which is not served: one side of a
 * pairing connection, an SSL socket whose handshake is done, with both sides' certificates.
 */
package com.google.polo.pairing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.Certificate;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

public final class PairingContext {
    public final SSLSocket socket;
    public final boolean isServer;
    public final Certificate localCertificate;
    public final Certificate peerCertificate;

    private PairingContext(SSLSocket socket, boolean isServer, Certificate local, Certificate peer) {
        this.socket = socket;
        this.isServer = isServer;
        this.localCertificate = local;
        this.peerCertificate = peer;
    }

    /**
     * Completes the socket's handshake and reads both certificates; each side must have shown
     * one (the client shows its own through the socket factory's key managers). getSession()
     * shakes hands only when that wasn't done yet: startHandshake() again would renegotiate, which
     * a peer on another TLS stack (Conscrypt under Robolectric) refuses.
     */
    public static PairingContext fromSslSocket(SSLSocket socket, boolean isServer) throws IOException {
        SSLSession session = socket.getSession();
        Certificate[] local = session.getLocalCertificates();
        if (local == null || local.length == 0) {
            throw new IOException("No local certificate");
        }
        // throws SSLPeerUnverifiedException when the peer showed none
        Certificate[] peer = session.getPeerCertificates();
        return new PairingContext(socket, isServer, local[0], peer[0]);
    }

    public Certificate getServerCertificate() {
        return isServer ? localCertificate : peerCertificate;
    }

    public Certificate getClientCertificate() {
        return isServer ? peerCertificate : localCertificate;
    }

    public InputStream getPeerInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getPeerOutputStream() throws IOException {
        return socket.getOutputStream();
    }
}
