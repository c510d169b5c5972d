/*
 * Wraps another Transport and forwards open, close, flush, read and write to it unchanged, while
 * its public fields carry per-connection data that callers fill in and read. remoteInfo packages
 * the device and the service, onConnected settles the response code, and getId returns
 * connectionId.
 */
package app.whisperlink.transport;

import app.discovery.client.ConnectionInfo;
import app.discovery.client.Device;
import app.discovery.client.ServiceDescriptor;

import java.util.HashMap;

import transport.Transport;

/**
 * A platform connection over another transport, with the header values its peer sent: the
 * service and device it is for, the connection's id and channel, timeouts, versions and app
 * data. responseCode is the status given back to the peer; associated is a second connection
 * that belongs to it.
 */
public final class WhisperLinkTransport implements Transport {
    /**
     * All I/O goes through this transport; the wrapper adds no buffering of its own.
     */
    public final Transport underlying;
    public boolean authenticationFeature;
    /**
     * Both start as new empty objects, so remoteInfo never returns null for them unless a caller
     * assigns null.
     */
    public ServiceDescriptor service = new ServiceDescriptor();
    public Device device = new Device();
    public String serviceIdentifier;
    public String channel;
    public String sourceInfo;
    public String version;
    public String authInfo;
    public String connectionId;
    public int timeout;
    public int readTimeout;
    public String clientVersion;
    public String appId;
    public String appData;
    public String encoding;
    public String protocol;
    public int flags;
    public String appConnectionInfo;
    public boolean directApplication;
    public HashMap extraHeaders;
    public Transport associated;
    public int responseCode;

    public WhisperLinkTransport(Transport underlying, String channel) {
        this.underlying = underlying;
        this.channel = channel;
    }

    /**
     * The remote end: its device and the service it asked for.
     */
    public ConnectionInfo remoteInfo() {
        ConnectionInfo info = new ConnectionInfo();
        // The returned info shares these objects rather than copying them, so later changes made
        // to them show through.
        info.device = this.device;
        info.service = this.service;
        return info;
    }

    /**
     * The connection was routed; it answers 200 unless an error code was set.
     */
    public void onConnected() {
        // Only zero is replaced: 0 becomes 200, while a code that is already set, for example 404,
        // stays.
        if (this.responseCode == 0) {
            this.responseCode = 200;
        }
    }

    @Override
    public String getId() {
        // This is null until a caller sets connectionId.
        return this.connectionId;
    }

    @Override
    public void open() throws Exception {
        this.underlying.open();
    }

    @Override
    public void close() {
        this.underlying.close();
    }

    @Override
    public void flush() throws Exception {
        this.underlying.flush();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws Exception {
        return this.underlying.read(buffer, offset, length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws Exception {
        this.underlying.write(buffer, offset, length);
    }
}
