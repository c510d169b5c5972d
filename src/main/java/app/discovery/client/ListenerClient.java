/*
 * Callback end that a registrar listener implements. Each notice names the explorer involved, and
 * any of them may fail with SearchException.
 */
package app.discovery.client;

import app.discovery.rpc.SearchException;

/**
 * A registrar listener's callback end: services added to or removed from a device, and an
 * explorer's search done.
 */
public interface ListenerClient {
    void serviceAdded(Device device, ServiceDescriptor service, String explorerId) throws SearchException;

    void serviceRemoved(Device device, ServiceDescriptor service, String explorerId) throws SearchException;

    void searchComplete(String explorerId) throws SearchException;
}
