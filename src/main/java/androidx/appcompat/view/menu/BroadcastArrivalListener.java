/*
 * A single no-argument callback that passes neither the intent nor the receiver that got the
 * broadcast.
 */
package androidx.appcompat.view.menu;

/**
 * Told, through onBroadcastArrived, when a broadcast that a ProxyReceiver of kind 8 registered for arrives.
 */
public interface BroadcastArrivalListener {
    void onBroadcastArrived();
}
