/*
 * Runnable bundling a found device with its discovery context; running it reports the device to
 * the manager through the explorer.
 */
package main;

import app.discovery.client.Device;
import app.registrar.Explorer;
import app.registrar.Transport;

import discovery.DiscoveryManager;

/**
 * Takes in a device that reached this one over a connection: the explorer of its channel reports
 * it found, on behalf of the app that took the connection.
 */
public final class ServiceExchangeTask implements Runnable {
    public final DiscoveryManager manager;
    public final Device device;
    public final Explorer explorer;
    public final String appId;
    public final String channel;

    public ServiceExchangeTask(DiscoveryManager manager, Device device, Explorer explorer, String appId, String channel) {
        this.manager = manager;
        this.device = device;
        this.explorer = explorer;
        this.appId = appId;
        this.channel = channel;
    }

    @Override
    public void run() {
        // The explorer must also be a Transport, or this cast throws ClassCastException when the
        // task runs.
        manager.onDeviceFound((Transport) explorer, device);
    }
}
