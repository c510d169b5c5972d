package app.discovery.client;

/**
 * What an explorer reports back to while it runs.
 */
public interface DiscoveryCallback {
}
