/*
 * Stand-in for Connect SDK, which is not served: a small working replacement written from the
 * app's calls. A DeviceService is one way of reaching a TV that discovery found answering. This
 * base class is an Android TV's remote service ("AndroidTV2", the TLS port of the remote
 * protocol): connecting checks that the port still accepts; the pairing and the remote messages
 * themselves are the app's own (RemoteConnection).
 */
package com.connectsdk.service;

import com.connectsdk.service.config.ServiceDescription;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.List;

public class DeviceService {
    /** Connect timeout of every probe, in milliseconds. */
    public static final int TIMEOUT = 3000;

    public enum PairingType {
        NONE, FIRST_SCREEN, PIN_CODE, MIXED
    }

    public final String serviceName;
    public final ServiceDescription serviceDescription;

    public DeviceService(String serviceName, ServiceDescription serviceDescription) {
        this.serviceName = serviceName;
        this.serviceDescription = serviceDescription;
    }

    public String getServiceName() {
        return serviceName;
    }

    public ServiceDescription getServiceDescription() {
        return serviceDescription;
    }

    /** The capability names this service offers; none for a plain port. */
    public List<String> getCapabilities() {
        return Collections.emptyList();
    }

    /** Checks that the service still answers; runs off the main thread. */
    public void connect() throws IOException {
        probe(serviceDescription.ipAddress, serviceDescription.port);
    }

    public void disconnect() {
    }

    /** Opens and closes a TCP connection to host:port, or throws. */
    public static void probe(String host, int port) throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT);
        }
    }
}
