/*
 * Stand-in for the Polo pairing library's DummySSLSocketFactory, which is not served: makes
 * TLS 1.2 sockets that show the given client keys and accept any server certificate. Pairing
 * checks the certificates itself (the code's hash covers both), and the remote connection
 * compares the server's certificate with the one stored at pairing. TLS 1.2, so that a server that
 * refuses the client's certificate fails the handshake itself.
 */
package com.google.polo.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class DummySSLSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory factory;

    private DummySSLSocketFactory(SSLSocketFactory factory) {
        this.factory = factory;
    }

    public static DummySSLSocketFactory fromKeyManagers(KeyManager[] keyManagers) throws GeneralSecurityException {
        // The Polo factory asks for a plain TLS context; pinning TLS 1.2 here and on each socket
        // is this stub's own.
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(keyManagers, new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, new SecureRandom());
        return new DummySSLSocketFactory(context.getSocketFactory());
    }

    private Socket tls12(Socket socket) {
        ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return tls12(factory.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return tls12(factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return tls12(factory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return tls12(factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return tls12(factory.createSocket(address, port, localAddress, localPort));
    }
}
