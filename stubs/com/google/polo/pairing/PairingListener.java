/*
 * Stand-in for the Polo pairing library's PairingListener, which is not served: the events of a
 * pairing session, called on the thread that runs ClientPairingSession.doPair.
 */
package com.google.polo.pairing;

public interface PairingListener {

    /** Level of a message passed to onLogMessage. */
    enum LogLevel {
        LOG_DEBUG,
        LOG_ERROR
    }

    void onLogMessage(LogLevel logLevel, String message);

    /** The session is about to talk to the peer. */
    void onSessionCreated(PairingSession session);

    /**
     * This side types the code that the peer shows: the listener hands it over with
     * session.setSecret (from here or from another thread), or ends the session with teardown.
     */
    void onPerformInputDeviceRole(PairingSession session);

    /** This side shows the code; not asked of a client that pairs as the input device. */
    void onPerformOutputDeviceRole(PairingSession session, byte[] secret);

    /** The session ended, paired or not. */
    void onSessionEnded(PairingSession session);
}
