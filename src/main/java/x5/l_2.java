package x5;

/**
 * Adapts the TLS sockets of one platform implementation.
 */
public interface l_2 {
}
