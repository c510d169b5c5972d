/*
 * Three callbacks with no arguments; bindSdk keeps each bound listener in a set and uses
 * notifyConnected for a listener that binds after startup.
 */
package app.whisperlink.platform;

/**
 * Listeners are kept in a set, so binding the same listener twice registers it only once.
 */
public interface WhisperLinkPlatformListener {
    void onStarted();

    void onConnected();

    void onDisconnected();
}
