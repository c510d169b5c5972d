package app.discovery.service;

import app.discovery.client.Service2;
import app.discovery.rpc.RequestProcessor;

/**
 * Base of a service the registrar hosts: how its calls are served, its instance, the callback
 * interfaces it talks to and its registrar description.
 */
public abstract class CallbackHandler {
    public abstract RequestProcessor createEventHandler();

    public abstract Object asBinder();

    public abstract Class[] getSupportedInterfaces();

    public abstract Service2 getRegistrarServiceInfo();
}
