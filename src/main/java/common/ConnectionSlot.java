/*
 * Pairs a callback target with a policy object and a client that starts as null. connect and close
 * share the object's lock, so a close cannot interleave with a read of the client.
 */
package common;

import app.discovery.client.CallbackTarget;
import app.util.Logger;

import connect.ConnectionException;

/**
 * A connection to a callback target: policy makes its client, and client is the connected
 * client once there is one.
 */
public final class ConnectionSlot {
    public final CallbackTarget target;
    public final Object policy;
    public Object client;

    public ConnectionSlot(CallbackTarget target, Object policy) {
        this.target = target;
        this.policy = policy;
    }

    /**
     * The connected client; throws when there is none.
     */
    public synchronized Object connect(int timeoutMs) throws ConnectionException {
        // Without a client the call throws, naming the target through Logger.describe.
        if (this.client == null) {
            throw new ConnectionException("No connection to callback " + Logger.describe(this.target));
        }
        return this.client;
    }

    public synchronized void close() {
        // After this, connect throws until client is assigned again.
        this.client = null;
    }
}
