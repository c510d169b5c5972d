package client;

/**
 * The discovery callback interface a registrar client's connection speaks.
 */
public interface DiscoveryCallback {
}
