package tls;

/**
 * Adapts the TLS sockets of one platform implementation.
 */
public interface SocketAdapter {
}
