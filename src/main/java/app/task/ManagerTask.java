/*
 * Runs one JmDNS step on whichever thread executes it. The start step needs a MediaRouteHolder
 * whose payload is the MdnsManager; it wires that manager and its listener state to the
 * DiscoveryManager2 and then creates JmDNS. The resolve step reads the same state through the
 * listener, so it reports nothing until a start has succeeded and a record for the service name is
 * stored. A kind other than 11 or 12 does nothing.
 */
package app.task;

import androidx.appcompat.widget.MdnsListenerState;

import app.discovery.DiscoveryManager2;
import app.discovery.client.Device;
import app.registrar.Transport;
import app.mdns.AvahiServiceRecord;
import app.mdns.JmdnsServiceListener;
import app.mdns.MdnsManager;
import app.mediaroute.MediaRouteHolder;
import app.store.RecordStore;
import app.util.Logger;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;

/**
 * A JmDNS manager job by kind. 12 starts JmDNS for the explorer, reporting to the manager and
 * callback given; 11 resolves a service the listener saw and reports its device found.
 */
public final class ManagerTask implements Runnable {
    /**
     * These are untyped, and each kind casts them to what it expects, so a task built with the
     * wrong objects throws ClassCastException when it runs.
     */
    public final Object target;
    public final int kind;
    public final Object first;
    public final Object second;

    public ManagerTask(Object target, int kind, Object first, Object second) {
        this.target = target;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 12) {
            start();
        } else if (kind == 11) {
            resolve();
        }
    }

    private void start() {
        MediaRouteHolder holder = (MediaRouteHolder) target;
        MdnsManager manager = (MdnsManager) holder.payload;
        // extra is the started flag. It is set only after JmDNS is created, so a second start is
        // refused while a failed start can be tried again.
        if (holder.extra) {
            Logger.info("JmdnsManager", "Ignoring start, already started.", null);
            return;
        }
        DiscoveryManager2 discoveryManager = (DiscoveryManager2) first;
        manager.discoveryManager = discoveryManager;
        manager.callback = second;
        // state.c holds the discovery manager and state.d its repository, null when there is no
        // manager. They are wired before JmDNS is created, so they point at the new manager even
        // if creation then fails.
        MdnsListenerState state = manager.serviceListener.manager;
        state.c = discoveryManager;
        state.d = discoveryManager == null ? null : discoveryManager.repository;
        try {
            // The IOException covers both resolving the local host and opening JmDNS; it is logged
            // and the flag stays false.
            manager.jmdns = JmDNS.create(InetAddress.getLocalHost());
            holder.extra = true;
        } catch (IOException e) {
            Logger.error("JmdnsManager", "Failed to start JMDNS", e);
        }
    }

    /**
     * The record of the service name gives the device uuid; the resolved address is its inet
     * route.
     */
    private void resolve() {
        JmdnsServiceListener listener = (JmdnsServiceListener) target;
        ServiceEvent event = (ServiceEvent) first;
        String serviceName = (String) second;
        MdnsListenerState state = listener.manager;
        MdnsManager manager = (MdnsManager) ((MediaRouteHolder) state.b).payload;
        JmDNS jmdns = manager.jmdns;
        // state.e is the RecordStore, and the record stored for the service name supplies the
        // device uuid; state.b is the holder whose payload is the MdnsManager.
        AvahiServiceRecord record = ((RecordStore) state.e).getRecord(serviceName);
        // Returns silently when JmDNS isn't started, the name has no stored record, or no
        // discovery manager is wired.
        if (jmdns == null || record == null || state.c == null) {
            return;
        }
        // getServiceInfo can block until the service answers. A null answer or one without
        // addresses is logged at debug level and dropped.
        ServiceInfo info = jmdns.getServiceInfo(event.getType(), serviceName);
        if (info == null || info.getHostAddresses().length == 0) {
            Logger.debug("JmdnsServiceListener", "Service not resolved: " + serviceName, null);
            return;
        }
        Device device = new Device();
        device.uuid = record.getUuid();
        device.name = info.getName();
        device.routes.put("inet", info.getHostAddresses()[0] + ":" + info.getPort());
        ((DiscoveryManager2) state.c).onDeviceFound((Transport) state.a, device);
    }
}
