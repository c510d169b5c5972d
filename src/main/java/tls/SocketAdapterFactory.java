/*
 * Two methods over the same SSLSocket: one tests whether it matches, the other builds an adapter
 * for it.
 */
package tls;

import javax.net.ssl.SSLSocket;

/**
 * Recognises sockets of a TLS implementation (matchesSocket) and makes the adapter for them
 * (create).
 */
public interface SocketAdapterFactory {
    boolean matchesSocket(SSLSocket sslSocket);

    SocketAdapter create(SSLSocket sslSocket);
}
