/*
 * Keeps the registrar's known devices in devices, keyed by uuid, and answers lookups, merges and
 * listings from that one map. Every method that touches the map is synchronized on the repository,
 * so an update from one explorer is never seen half done by another caller. addDevice and
 * addService write into the map: an explorer's report creates or refreshes a record, and a service
 * is stored in that record's services map. The read methods return a device only while it is
 * active unless the caller asks for inactive ones. As a callback handler, onConnected passes
 * searchComplete on with the transport's name, and onConnectionFailed only logs.
 */
package app.registrar;

import app.discovery.client.Device;
import app.discovery.client.ListenerClient;
import app.discovery.client.ServiceDescriptor;
import app.discovery.rpc.SearchException;
import app.util.Logger;

import util.CallbackHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Two roles. As the device store, devices maps each uuid to its DeviceRecord; callers lock the
 * store while they use it. As a callback delivery, it tells each registrar listener that an
 * explorer's search is done.
 */
public final class DeviceRepository implements CallbackHandler {
    /**
     * Both addDevice and addService key it by device.uuid, so a service that arrives before its
     * device creates the same record that the device's report later updates.
     */
    public final HashMap devices = new HashMap();
    public Object dataStore;
    /**
     * Its name is what onConnected reports to each listener.
     */
    public final Transport transport;
    public final int kind;

    public DeviceRepository(Transport transport, int kind) {
        this.transport = transport;
        this.kind = kind;
    }

    @Override
    public void onConnected(Object client) throws SearchException {
        // A SearchException passes through unchanged. Any other failure, such as a
        // ClassCastException when client is not a ListenerClient, is wrapped, so callers handle a
        // single checked type.
        try {
            ((ListenerClient) client).searchComplete(transport.getName());
        } catch (SearchException e) {
            throw e;
        } catch (Exception e) {
            throw new SearchException("searchComplete failed", e);
        }
    }

    @Override
    public void onConnectionFailed(int reason) {
        // Only logged: nothing here retries, and reason is printed as its raw number.
        Logger.error("RegistrarService", "Failed to connect to callback: " + reason, null);
    }

    public synchronized DeviceEntry find(String uuid) {
        return (DeviceEntry) devices.get(uuid);
    }

    public synchronized DeviceEntry entryFor(String uuid) {
        // Same lookup as find. It enters the same monitor again, which Java allows because the
        // lock is reentrant.
        return find(uuid);
    }

    public synchronized DeviceRecord getRecord(String uuid) {
        return (DeviceRecord) devices.get(uuid);
    }

    /**
     * The entry's device while it is active.
     */
    public Device deviceOf(Map.Entry entry) {
        // Passing false asks for the device only while it is active, so this can return null and
        // callers must handle that.
        return ((DeviceEntry) entry.getValue()).findDevice(false);
    }

    /**
     * The entry's device, as other devices may see it: active ones only.
     */
    public Device getExposedDevice(Map.Entry entry) {
        return deviceOf(entry);
    }

    /**
     * A copy of the device's services, or null for an unknown uuid.
     */
    public synchronized List servicesOf(String uuid) {
        DeviceEntry entry = find(uuid);
        // Null, not an empty list, marks an unknown uuid, so callers can tell it apart from a
        // known device.
        return entry == null ? null : entry.getServices();
    }

    /**
     * A new list of the device's services, empty for an unknown uuid.
     */
    public synchronized List listServices(String uuid) {
        DeviceEntry entry = find(uuid);
        // Unlike servicesOf, this never returns null, so the result can be iterated directly.
        return entry == null ? new ArrayList() : entry.getServices();
    }

    /**
     * Records the device as reported by the explorer. True when it is new, newly reported by this
     * explorer, or changed.
     */
    public synchronized boolean addDevice(Transport explorer, Device device) {
        DeviceRecord record = (DeviceRecord) devices.get(device.uuid);
        // First report of this uuid: the new record already counts this explorer, and the answer
        // is true even if no service is known yet.
        if (record == null) {
            record = new DeviceRecord(device);
            record.explorers.add(explorer.getId());
            devices.put(device.uuid, record);
            return true;
        }
        // The answer starts from add's result for this explorer id. For example, a repeat report
        // by the same explorer with equal routes and name gives false when add says the id was
        // already there.
        boolean changed = record.explorers.add(explorer.getId());
        // Routes are compared with equals and names with Logger.areEqual. A change in any other
        // field alone does not make the result true.
        if (!record.device.routes.equals(device.routes) || !Logger.areEqual(record.device.name, device.name)) {
            changed = true;
        }
        // The newest report always replaces the stored device, even when nothing counted as a
        // change, so fields other than routes and name stay current.
        record.device = device;
        return changed;
    }

    public synchronized void addService(ServiceDescriptor service, Device device) {
        DeviceRecord record = (DeviceRecord) devices.get(device.uuid);
        // A service can arrive for a device that is not yet recorded. The record is then built
        // from the service's device, but no explorer id is added.
        if (record == null) {
            record = new DeviceRecord(device);
            devices.put(device.uuid, record);
        }
        // Keyed by service name, so a second service with the same name replaces the first.
        record.services.put(service.name, service);
    }

    /**
     * The device; throws for a blank uuid, null for an unknown one or an inactive one when
     * inactive ones are not wanted.
     */
    public synchronized Device getDevice(String uuid, boolean includeInactive) throws SearchException {
        if (Logger.isBlank(uuid)) {
            throw new SearchException("Invalid uuid=" + uuid);
        }
        DeviceEntry entry = find(uuid);
        return entry == null ? null : entry.findDevice(includeInactive);
    }

    public synchronized ArrayList getAllDevices() {
        ArrayList result = new ArrayList();
        for (Object value : devices.values()) {
            // Inactive devices are left out, so the list can be shorter than the map.
            Device device = ((DeviceEntry) value).findDevice(false);
            if (device != null) {
                result.add(device);
            }
        }
        return result;
    }

    public synchronized ArrayList getAllDevicesWithAllServices() {
        ArrayList result = new ArrayList();
        for (Object value : devices.values()) {
            DeviceEntry entry = (DeviceEntry) value;
            // Unlike getAllDevices, every entry goes in, active or not, with the entry's device
            // field as it is stored.
            result.add(new client.DeviceWithServices(entry.device, entry.getServices()));
        }
        return result;
    }

    /**
     * The services the device may use, at its access level to the local device.
     */
    public static ArrayList filterServices(Device device, List services) {
        ArrayList result = new ArrayList();
        // A null list gives an empty result, not null.
        if (services == null) {
            return result;
        }
        // The level is worked out once, for the device against the local device, and then applied
        // to each service.
        int level = Logger.accessLevel(device, Logger.localDevice());
        for (Iterator it = services.iterator(); it.hasNext(); ) {
            ServiceDescriptor service = (ServiceDescriptor) it.next();
            if (Logger.isServiceAccessible(service, level)) {
                result.add(service);
            }
        }
        return result;
    }
}
