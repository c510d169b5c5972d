/*
 * Single-method callback invoked when a matching broadcast arrives.
 */
package media;

/**
 * Told when a broadcast that a ProxyReceiver of kind 9 registered for arrives.
 */
public interface BroadcastHandler {
    void onBroadcast();
}
