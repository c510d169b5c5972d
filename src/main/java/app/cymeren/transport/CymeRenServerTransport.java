package app.cymeren.transport;

import app.cymeren.server.ServerTransport;

import transport.Transport;
import transport.TransportException;

/**
 * Accepts connections on a channel's server transport and wraps each one as a CymeRenTransport
 * of that channel.
 */
public final class CymeRenServerTransport implements ServerTransport {
    public final ServerTransport delegate;
    public final String channel;
    public final boolean secure;

    public CymeRenServerTransport(ServerTransport delegate, String channel, boolean secure) {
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
        return new CymeRenTransport(this.delegate.accept(), this.channel);
    }

    @Override
    public void close() {
        this.delegate.close();
    }
}
