package util;

import app.discovery.rpc.SearchException;

/**
 * One callback delivery: run against each connected callback client, or told the connection
 * failed.
 */
public interface CallbackHandler {
    void onConnected(Object client) throws SearchException;

    void onConnectionFailed(int reason);
}
