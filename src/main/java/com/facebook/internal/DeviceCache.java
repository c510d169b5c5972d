/*
 * The fields a_5, b and c serve whichever role an instance plays. As the device cache, a_5 is a
 * map guarded by b, and each query copies out a new list under that lock, so callers walk the
 * result without holding it. As a delivery, onConnected casts the same fields to the device, the
 * lost service and the explorer id.
 */
package com.facebook.internal;

/**
 * Holder with several roles. As WorkManager's task executor, c is its background TaskRunner.
 */
public class DeviceCache implements executor.TaskExecutor, util.CallbackHandler {
    public Object c;

    /**
     * As the discovery device cache: a_5 maps each uuid to its DeviceEntry, and b is its lock. As
     * a callback delivery: a_5 is the device, b the service lost and c the explorer id.
     */
    public Object a_5 = new java.util.HashMap();
    public Object b = new Object();

    /**
     * Every cached device with its current services, as refreshed updates.
     */
    public java.util.ArrayList refreshedUpdates() {
        java.util.ArrayList updates = new java.util.ArrayList();
        // Every cached device becomes one update marked refreshed; an empty map gives an empty
        // list, not null.
        synchronized (b) {
            for (Object value : ((java.util.HashMap) a_5).values()) {
                app.registrar.DeviceEntry entry = (app.registrar.DeviceEntry) value;
                app.registrar.ServiceUpdate update = new app.registrar.ServiceUpdate();
                update.deviceServices = new client.DeviceWithServices(entry.getDevice(), entry.getServices());
                update.refreshed = true;
                updates.add(update);
            }
        }
        return updates;
    }

    /**
     * The cached devices offering a service id, each with that service.
     */
    public java.util.ArrayList registrationsOf(String serviceId) {
        java.util.ArrayList registrations = new java.util.ArrayList();
        synchronized (b) {
            for (Object value : ((java.util.HashMap) a_5).values()) {
                app.registrar.DeviceEntry entry = (app.registrar.DeviceEntry) value;
                // Devices lacking serviceId are skipped; each registration holds a one-element
                // immutable list with the matched service.
                app.discovery.client.ServiceDescriptor service = entry.getService(serviceId);
                if (service != null) {
                    registrations.add(new app.discovery.client.Registration(entry.getDevice(), java.util.Collections.singletonList(service)));
                }
            }
        }
        return registrations;
    }

    /**
     * As a callback delivery: tells a registrar listener the service is gone.
     */
    @Override
    public void onConnected(Object client) throws app.discovery.rpc.SearchException {
        // The casts hold only for an instance set up as a delivery; in the cache role a_5 is a
        // HashMap, and the resulting ClassCastException would be wrapped as a SearchException.
        try {
            ((app.discovery.client.ListenerClient) client).serviceRemoved((app.discovery.client.Device) a_5, (app.discovery.client.ServiceDescriptor) b, (String) c);
        } catch (app.discovery.rpc.SearchException e) {
            throw e;
        } catch (Exception e) {
            throw new app.discovery.rpc.SearchException("serviceRemoved failed", e);
        }
    }

    @Override
    public void onConnectionFailed(int reason) {
        // Only logs the reason; the delivery is not retried.
        android.util.Log.e("RegistrarService", "Failed to connect to callback: " + reason);
    }
}
