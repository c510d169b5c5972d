/*
 * Pairs an executor with a connection slot; hasSlot tells whether the slot has been set.
 */
package app.registrar;

import app.discovery.client.CallbackTarget;

import java.util.concurrent.Executor;

/**
 * A callback's connection: the executor its deliveries run on, and the connection slot.
 */
public final class ClientHolder {
    public Executor executor;
    public common.ConnectionSlot slot;

    public boolean hasSlot() {
        return this.slot != null;
    }
}
