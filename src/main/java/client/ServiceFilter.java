/*
 * A filter whose public fields are filled in after construction.
 */
package client;

import app.discovery.client.Device;

/**
 * Which devices or services a registrar query asks for. isSet[0] marks allServices as given.
 */
public class ServiceFilter {
    /**
     * isSet has two slots, one per optional field the query may set.
     */
    public final boolean[] isSet = new boolean[2];
    public boolean allServices;
    public String serviceId;
    public Device device;
}
