/*
 * The server side of a transport: accept yields each incoming connection as a Transport, with
 * listen and close around it.
 */
package app.whisperlink.server;

import transport.Transport;
import transport.TransportException;

/**
 * Listens for connections and hands each one over as a transport.
 */
public interface ServerTransport {
    void listen() throws TransportException;

    Transport accept() throws TransportException;

    void close();
}
