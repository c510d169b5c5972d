/*
 * A decorator over another ServerTransport: listen and close pass straight through, and every
 * connection it accepts comes back wrapped with this object's channel name.
 */
package app.whisperlink.transport;

import app.whisperlink.server.ServerTransport;

import transport.Transport;
import transport.TransportException;

/**
 * Accepts connections on a channel's server transport and wraps each one as a WhisperLinkTransport
 * of that channel.
 */
public final class WhisperLinkServerTransport implements ServerTransport {
    public final ServerTransport delegate;
    public final String channel;
    public final boolean secure;

    public WhisperLinkServerTransport(ServerTransport delegate, String channel, boolean secure) {
        this.delegate = delegate;
        this.channel = channel;
        this.secure = secure;
    }

    @Override
    public void listen() throws TransportException {
        this.delegate.listen();
    }

    @Override
    public Transport accept() throws TransportException {
        // This blocks for as long as the delegate's accept does; a TransportException from the
        // delegate propagates, and no wrapper is made.
        return new WhisperLinkTransport(this.delegate.accept(), this.channel);
    }

    @Override
    public void close() {
        this.delegate.close();
    }
}
