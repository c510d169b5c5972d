package x5;

import javax.net.ssl.SSLSocket;

/**
 * Recognises sockets of a TLS implementation (a) and makes the adapter for them (b).
 */
public interface j_2 {
    boolean a(SSLSocket sslSocket);

    l_2 b(SSLSocket sslSocket);
}
