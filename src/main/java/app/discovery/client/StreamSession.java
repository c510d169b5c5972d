package app.discovery.client;

/**
 * The registrar end an explorer is attached to; the same as the explorer's DiscoveryCallback.
 */
public interface StreamSession extends DiscoveryCallback {
}
