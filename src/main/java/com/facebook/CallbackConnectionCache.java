/*
 * One class acting as three things: a lazily created profile singleton, a per-target connection
 * cache, and a one-shot delivery of a found service. For the cache, m registers a target under the
 * write lock into callbackConnections and b; x runs deliveries on that target's single-thread
 * executor; A, B and s unregister targets and close their slots. A delivery object, built with the
 * three-argument constructor, is the handler passed to x, so its onConnected runs on the target's
 * executor.
 */
package com.facebook;

/**
 * Holder with several roles. routerState holds the media router's global state for CallbackTask;
 * getInstance() is the single profile manager, which keeps the current profile.
 */
public final class CallbackConnectionCache implements util.CallbackHandler {
    private static CallbackConnectionCache instance;
    public Object routerState;
    public UserProfile currentProfile;

    public CallbackConnectionCache() {
    }

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls share
     * one instance.
     */
    public static synchronized CallbackConnectionCache getInstance() {
        if (instance == null) {
            instance = new CallbackConnectionCache();
        }
        return instance;
    }

    /**
     * As the callback connection cache: the connection holder of each callback target.
     */
    public final java.util.concurrent.ConcurrentHashMap callbackConnections = new java.util.concurrent.ConcurrentHashMap();

    /**
     * Drops the callback target and closes its connection.
     */
    public final void A(app.discovery.client.CallbackTarget target) {
        // remove hands a holder to one caller only, so its slot is closed at most once; an unknown
        // target does nothing.
        app.registrar.ClientHolder holder = (app.registrar.ClientHolder) callbackConnections.remove(target);
        if (holder != null && holder.hasSlot()) {
            holder.slot.close();
        }
    }

    /**
     * As the callback connection cache: a guards b, which maps "appId:callback id" to each
     * callback target.
     */
    public final Object a = new java.util.concurrent.locks.ReentrantReadWriteLock();
    public final Object b = new java.util.HashMap();

    /**
     * As a callback delivery: a service found on a device by an explorer.
     */
    public app.discovery.client.Device device;
    public app.discovery.client.ServiceDescriptor service;
    public String explorerId;

    public CallbackConnectionCache(app.discovery.client.Device device, app.discovery.client.ServiceDescriptor service, String explorerId) {
        this.device = device;
        this.service = service;
        this.explorerId = explorerId;
    }

    /**
     * Key of b: appId "tv" with service name "remote" gives "tv:remote".
     */
    private static String keyOf(app.discovery.client.CallbackTarget target) {
        return target.appId + ":" + (target.service == null ? null : target.service.name);
    }

    /**
     * Keeps a connection for the callback target: its deliveries run one at a time on its own
     * executor. factory and iface name how its client is made and what it speaks.
     */
    public final void m(app.discovery.client.CallbackTarget target, core.BackoffPolicy factory, Class iface) {
        if (target == null || target.service == null) {
            throw new IllegalArgumentException("callback target and its service are required");
        }
        java.util.concurrent.locks.ReentrantReadWriteLock lock = (java.util.concurrent.locks.ReentrantReadWriteLock) a;
        // The write lock makes the containsKey check and both puts one step, so concurrent m calls
        // for a target create one holder; a target already present keeps its first holder and
        // factory.
        lock.writeLock().lock();
        try {
            if (!callbackConnections.containsKey(target)) {
                app.registrar.ClientHolder holder = new app.registrar.ClientHolder();
                // One thread per target runs its deliveries one at a time, in the order they were
                // submitted.
                holder.executor = java.util.concurrent.Executors.newSingleThreadExecutor();
                holder.slot = new common.ConnectionSlot(target, factory);
                callbackConnections.put(target, holder);
                ((java.util.HashMap) b).put(keyOf(target), target);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Drops the callback target stored under a key, and its connection.
     */
    public final void B(String key) {
        // An unknown key does nothing; a known one also loses its holder and slot through A.
        app.discovery.client.CallbackTarget target = (app.discovery.client.CallbackTarget) ((java.util.HashMap) b).remove(key);
        if (target != null) {
            A(target);
        }
    }

    /**
     * Drops every callback target and connection.
     */
    public final void s() {
        // Walks a snapshot of the keys while A removes each one from the map.
        for (Object target : new java.util.ArrayList(callbackConnections.keySet())) {
            A((app.discovery.client.CallbackTarget) target);
        }
        ((java.util.HashMap) b).clear();
    }

    /**
     * The callback targets with a connection.
     */
    public final java.util.Set v() {
        // Returns a copy, so later registrations don't change it and edits to it don't reach the
        // cache.
        return new java.util.HashSet(callbackConnections.keySet());
    }

    public final app.registrar.ClientHolder holderOf(app.discovery.client.CallbackTarget target) {
        return (app.registrar.ClientHolder) callbackConnections.get(target);
    }

    /**
     * Runs the delivery against the target's connected client on its executor; a target without
     * a connection, or one that cannot connect, is told the delivery failed.
     */
    public final void x(app.discovery.client.CallbackTarget target, util.CallbackHandler handler) {
        app.registrar.ClientHolder holder = holderOf(target);
        // An unregistered target hears onConnectionFailed(3) at once, on the calling thread.
        if (holder == null) {
            handler.onConnectionFailed(3);
            return;
        }
        // x returns before connecting; connect and the handler's onConnected run later on the
        // executor.
        holder.executor.execute(() -> {
            try {
                // An exception from connect or from onConnected itself, including SearchException,
                // ends as onConnectionFailed(1).
                handler.onConnected(holder.slot.connect(2000));
            } catch (Exception e) {
                handler.onConnectionFailed(1);
            }
        });
    }

    /**
     * As a callback delivery: tells a registrar listener about the service found.
     */
    @Override
    public final void onConnected(Object client) throws app.discovery.rpc.SearchException {
        // SearchException passes through as it is; any other failure, such as client not being a
        // ListenerClient, is wrapped in one.
        try {
            ((app.discovery.client.ListenerClient) client).serviceAdded(device, service, explorerId);
        } catch (app.discovery.rpc.SearchException e) {
            throw e;
        } catch (Exception e) {
            throw new app.discovery.rpc.SearchException("serviceAdded failed", e);
        }
    }

    @Override
    public final void onConnectionFailed(int reason) {
        android.util.Log.e("RegistrarService", "Failed to connect to callback: " + reason);
    }

    /**
     * Makes the profile the current one; writeToCache is passed as true by the profile request.
     */
    public final void D(UserProfile profile, boolean writeToCache) {
        // A null profile leaves no current profile.
        this.currentProfile = profile;
    }
}
