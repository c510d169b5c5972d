/*
 * Keeps the state for browsing mDNS with JmDNS. search registers the one serviceListener for
 * SERVICE_TYPE on the current jmdns instance, cancelSearch removes it, and restartSearch does both
 * in that order; none of them touches JmDNS while jmdns is null. The listener keeps a set of
 * devices already handled, guarded by its own lock, and clearCache empties that set so those
 * services are handled again. reset only drops the listener references and leaves jmdns as it is.
 */
package app.mdns;

import android.content.Context;

import androidx.appcompat.widget.MdnsListenerState;

import app.discovery.DiscoveryManager2;
import app.discovery.client.Device;
import app.discovery.client.ServiceDescriptor;
import app.registrar.Transport;
import app.mediaroute.MediaRouteHolder;
import app.util.Logger;

import java.util.HashSet;

import javax.jmdns.JmDNS;

/**
 * The JmDNS side of the mdns explorer: the running JmDNS instance, the explorer and the manager
 * it reports to, and the listener that handles the services found.
 */
public final class MdnsManager {
    /**
     * The mDNS service type the explorer browses.
     */
    public static final String SERVICE_TYPE = "_amzn-wplay._tcp.local.";

    public final MediaRouteHolder holder;
    public final Context context;
    public Transport transport;
    /**
     * Set from outside; each method copies it to a local once, so the null check and the call see
     * the same instance.
     */
    public volatile JmDNS jmdns;
    public volatile DiscoveryManager2 discoveryManager;
    public volatile Object callback;
    public Object helper;
    public Object statusListener;
    public Object searchListener;
    /**
     * Made once and reused for every search, so adding and removing always refer to the same
     * object.
     */
    public final JmdnsServiceListener serviceListener;
    /**
     * Resolves single services through jmdns.
     */
    public final dnssd.MdnsClient client = new dnssd.MdnsClient(this);
    /**
     * The device the last search ran for, the last search's description, and the service
     * records to announce.
     */
    public Device lastDevice = new Device();
    public String lastSearch;
    /**
     * The list is not synchronized itself; additions go through the synchronized
     * addDiscoveryRecord.
     */
    public final java.util.ArrayList discoveryRecords = new java.util.ArrayList();

    public MdnsManager(MediaRouteHolder holder, Context context, Transport transport) {
        this.holder = holder;
        this.context = context;
        this.transport = transport;
        // The device set and lock are filled in before the listener is stored in serviceListener,
        // so clearCache never finds them null.
        JmdnsServiceListener listener = new JmdnsServiceListener();
        listener.devices = new HashSet();
        listener.lock = new Object();
        MdnsListenerState state = new MdnsListenerState();
        state.a = transport;
        state.b = holder;
        listener.manager = state;
        this.serviceListener = listener;
    }

    /**
     * Browses for the service type; the listener hears of each service.
     */
    public void search() {
        JmDNS instance = jmdns;
        if (instance != null) {
            instance.addServiceListener(SERVICE_TYPE, serviceListener);
            searchListener = serviceListener;
        }
    }

    /**
     * Stops the current search and starts a new one.
     */
    public void restartSearch() {
        // Removing first keeps the listener from being registered twice for the same type.
        cancelSearch();
        search();
        lastSearch = SERVICE_TYPE;
    }

    public synchronized void addDiscoveryRecord(ServiceDescriptor service) {
        discoveryRecords.add(service);
    }

    public void cancelSearch() {
        JmDNS instance = jmdns;
        if (instance != null) {
            instance.removeServiceListener(SERVICE_TYPE, serviceListener);
        }
        // Cleared even when jmdns is null, so searchListener never shows a search after a cancel.
        searchListener = null;
    }

    /**
     * Forgets the services already resolved, so they are resolved again when seen.
     */
    public void clearCache() {
        // Holds the listener's lock while clearing, which excludes anything else that synchronizes
        // on that lock.
        synchronized (serviceListener.lock) {
            serviceListener.devices.clear();
        }
    }

    /**
     * Drops the listeners after JmDNS is closed.
     */
    public void reset() {
        statusListener = null;
        searchListener = null;
        Logger.debug("JmdnsManager", "JmDNS reset", null);
    }
}
