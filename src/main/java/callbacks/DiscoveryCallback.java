/*
 * Delivers one callback through a connected client. connectFailed has an empty default, so
 * implementers override it only when they act on the failure type.
 */
package callbacks;

/**
 * A callback delivery that runs against a connected client; true when it was delivered.
 */
public interface DiscoveryCallback {
    boolean invoke(Object client) throws Exception;

    /**
     * Told that the client could not be connected, with the failure's type; by default nothing
     * happens.
     */
    default void connectFailed(int reason) {
    }
}
