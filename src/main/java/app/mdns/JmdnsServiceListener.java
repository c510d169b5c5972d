/*
 * Handles add, resolve and remove events for non-local services, each handler first filtering the
 * name through isValidService. Resolve adds a recordType 3 record when the store has none, skips
 * completed records, and posts a ManagerTask at most once per name, tracked in devices under lock.
 * Add either hands an already known device to AppUtils or posts a resolve task. Remove only acts
 * when the record's sid equals the local service name.
 */
package app.mdns;

import app.common.Guard;
import app.discovery.DiscoveryManager2;
import app.discovery.client.Device;
import app.registrar.DeviceRepository;
import app.registrar.Transport;
import app.main.DispatchRunnable;
import app.mediaroute.MediaRouteHolder;
import app.store.RecordStore;
import app.support.AppUtils;
import app.task.ManagerTask;
import app.util.Logger;
import app.util.TaskQueue;

import androidx.appcompat.widget.StringHelpers;
import androidx.appcompat.widget.MdnsListenerState;

import java.util.HashMap;
import java.util.Set;

import javax.jmdns.ServiceEvent;

/**
 * Handles JmDNS events.
 */
public final class JmdnsServiceListener implements SafeServiceListener
{
    public MdnsListenerState manager;
    public Set<String> devices;
    public Object lock;

    public static boolean isValidService(String s) {
        if (s == null) {
            Logger.debug("JmdnsServiceListener", "Service name is null.", null);
            return false;
        }

        // A plain substring test, so any name containing the local name is skipped, not only an
        // exact match.
        if (s.contains(Logger.localName())) {
            Logger.debug("JmdnsServiceListener", "Local device found, skip", null);
            return false;
        }

        return true;
    }

    @Override
    public final void onServiceResolved(ServiceEvent serviceEvent) {
        String serviceName = serviceEvent.getName();
        Logger.debug("JmdnsServiceListener", Guard.concat("Service Resolved: Service Name: ", serviceName, " Service Type:  ", serviceEvent.getType()), null);
        if (!isValidService(serviceName)) return;

        // An existing record that is already completed ends here; an incomplete one continues to
        // the once-only check below.
        if (((RecordStore) this.manager.e).getRecord(serviceName) != null) {
            AvahiServiceRecord record = ((RecordStore) this.manager.e).getRecord(serviceName);
            if (record == null || record.isCompleted()) {
                Logger.debug("JmdnsServiceListener", "Service already resolved", null);
                return;
            }
        } else {
            Logger.debug("JmdnsServiceListener", "Service record not exists", null);
            MdnsListenerState manager = this.manager;
            manager.getClass();
            // parse throws IllegalArgumentException on an empty name, which is not caught here; a
            // null result means the name lacks the sid:uuid:hash:version shape.
            AvahiServiceRecord record = AvahiServiceRecord.parse(serviceName);
            if (record == null) {
                Logger.error("JmdnsServiceManager", "Could not create a mdns record. Service Name:", null);
                Logger.debug("JmdnsServiceListener", "Service cannot be added during resolved", null);
                return;
            }

            // Records created during resolution get type 3, unlike the type 1 that parse assigns.
            record.recordType = 3;
            ((RecordStore) manager.e).addRecord(record);
            Logger.debug("JmdnsServiceManager", "Added new mdns record. Service Name:", null);
        }

        // Each service is resolved only once
        synchronized (lock) {
            // devices and lock must already be set; a name is never removed here, so later
            // resolves of it return at this check.
            if (devices.contains(serviceName)) return;

            devices.add(serviceName);
        }

        // Posted asynchronously as ManagerTask opcode 11 with the event and name, after the lock
        // is released.
        TaskQueue.postAsync(StringHelpers.concat("JmDNS_resolve_", serviceName), new ManagerTask(this, 11, serviceEvent, serviceName));
    }

    @Override
    public final void onServiceRemoved(ServiceEvent serviceEvent) {
        String serviceName = serviceEvent.getName();
        Logger.debug("JmdnsServiceListener", "Service Removed: Service Name: " + serviceName + " Service Type:  " + serviceEvent.getType(), null);
        if (!isValidService(serviceName)) return;

        MdnsListenerState manager = this.manager;
        // Without a record there is no uuid to find the device by, so the event is dropped with a
        // warning.
        AvahiServiceRecord avahiServiceRecord = ((RecordStore) manager.e).getRecord(serviceName);
        if (avahiServiceRecord == null) {
            Logger.warn("JmdnsServiceManager", "Service already removed, no record found. ServiceName: " + serviceName, null);
            return;
        }

        String uuid = avahiServiceRecord.getUuid();
        Device device = ((DeviceRepository) manager.d).getDevice(uuid, true);
        if (device == null) {
            Logger.warn("JmdnsServiceManager", "Device not found. Service Name: " + serviceName, null);
            return;
        }

        String sid = avahiServiceRecord.getSid();
        // Only a record whose sid equals the local service name removes the device's entry from
        // the map; for any other sid this handler changes nothing.
        if (Logger.localService().name.equals(sid)) {
            Logger.debug("JmdnsServiceManager", "Not propagating loss of " + device.name, null);
            ((HashMap) manager.f).remove(device.name);
        }
    }

    @Override
    public final void onServiceAdded(ServiceEvent serviceEvent) {
        String serviceName = serviceEvent.getName();
        Logger.debug("JmdnsServiceListener", "Service Added: Service Name: " + serviceName + " ", null);
        if (!isValidService(serviceName)) return;

        String fullyQualifiedTypeName = serviceEvent.getType();
        String infoName = serviceEvent.getInfo().getName();
        MdnsListenerState manager = this.manager;
        try {
            // When manager.f returns a device, it is passed to handleExistingService with the
            // repository, discovery manager and transport cast from the state, and no resolve task
            // is posted.
            Device info = manager.f(serviceName);
            if (info != null) {
                AppUtils.handleExistingService(info, (DeviceRepository) manager.d, (DiscoveryManager2) manager.c, (Transport) manager.a, true);
                return;
            }

            MediaRouteHolder mediaRouteHolder = (MediaRouteHolder) manager.b;
            mediaRouteHolder.getClass();
            TaskQueue.post("JmdnsManager_resolve", new DispatchRunnable(mediaRouteHolder, fullyQualifiedTypeName, serviceName, infoName, 3));
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the lookup or the posting drops the event after
            // this warning.
            Logger.warn("JmdnsServiceManager", "Invalid service", e);
        }
    }
}
