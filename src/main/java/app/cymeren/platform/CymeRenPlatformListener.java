package app.cymeren.platform;

/**
 * Listeners are kept in a set, so binding the same listener twice registers it only once.
 */
public interface CymeRenPlatformListener {
    void onStarted();

    void onConnected();

    void onDisconnected();
}
