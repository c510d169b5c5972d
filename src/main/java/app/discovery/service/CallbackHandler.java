/*
 * Declares only abstract methods, so each subclass supplies all four answers. The class holds no
 * state and asks for no call order.
 */
package app.discovery.service;

import app.discovery.client.ServiceDescriptor;
import app.discovery.rpc.RequestProcessor;

/**
 * Base of a service the registrar hosts: how its calls are served, its instance, the callback
 * interfaces it talks to and its registrar description.
 */
public abstract class CallbackHandler {
    public abstract RequestProcessor createEventHandler();

    public abstract Object asBinder();

    public abstract Class[] getSupportedInterfaces();

    public abstract ServiceDescriptor getRegistrarServiceInfo();
}
