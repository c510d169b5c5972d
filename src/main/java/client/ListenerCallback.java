package client;

/**
 * The registrar listener callback interface a listener's connection speaks.
 */
public interface ListenerCallback {
}
