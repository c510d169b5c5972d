/*
 * A source of server transports for one channel; PlatformCoreManager.createServerTransport asks a
 * factory up to three times for one.
 */
package app.whisperlink.transport;

import app.whisperlink.server.ServerTransport;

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
