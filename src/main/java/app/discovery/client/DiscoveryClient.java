package app.discovery.client;

/**
 * A connected client of a discovery callback, which deliveries run against.
 */
public interface DiscoveryClient {
}
