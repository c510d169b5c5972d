/*
 * A mutable reply holder whose fields are filled in after construction.
 */
package client;

import app.discovery.client.Device;

import java.util.List;

/**
 * The registrar's device info reply: the local device, the asked-for remote device, and every
 * device with its services. isSet[0] marks mode as given.
 */
public final class DiscoveryResponse {
    public int mode;
    /**
     * mode's zero default cannot show whether a mode was sent, so isSet[0] records that.
     */
    public final boolean[] isSet = new boolean[1];
    public Device localDevice;
    public Device remoteDevice;
    public List devices;
}
