/*
 * Abstract contract with no state of its own. A subclass supplies every behavior: its lifecycle,
 * the objects and interface classes it exposes to its host, and its reaction when a callback
 * listener goes away. Nothing here fixes the order of the lifecycle calls.
 */
package core;

import app.discovery.client.CallbackTarget;
import app.discovery.client.ServiceDescriptor;

import search.EventHandler;

/**
 * Base of a service the platform hosts: its lifecycle, how its calls are served, its instance,
 * the callback interfaces it talks to, its registrar description, and the removal of a listener.
 */
public abstract class BinderStub {
    public abstract void initialize();

    public abstract void start();

    public abstract void shutdown();

    public abstract EventHandler getEventHandler();

    public abstract Object getServiceObject();

    public abstract Class[] getSupportedInterfaces();

    public abstract ServiceDescriptor getRegistrarServiceInfo();

    public abstract void onListenerRemoved(CallbackTarget listener);
}
