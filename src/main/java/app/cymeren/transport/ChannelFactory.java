package app.cymeren.transport;

import app.cymeren.server.ServerTransport;

/**
 * Makes the server transports of one external channel.
 */
public interface ChannelFactory {
    /**
     * A server transport for the channel, secure or not; null when none can be made.
     */
    ServerTransport createServerTransport(boolean secure);

    void start();
}
