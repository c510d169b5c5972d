/*
 * Stand-in for Connect SDK, which is not served: a small working replacement written from the
 * app's calls. ServiceDescription is where a service of a TV answered: its address and port.
 */
package com.connectsdk.service.config;

public final class ServiceDescription {
    public final String ipAddress;
    public final int port;

    public ServiceDescription(String ipAddress, int port) {
        this.ipAddress = ipAddress;
        this.port = port;
    }

    public int getPort() {
        return port;
    }
}
