/*
 * Holds untyped fields that are cast on use. c() empties the record store and the device map. f()
 * maps a service name to a device in two lookups: first the record in e by service name, then that
 * record's uuid in the repository d.
 */
package androidx.appcompat.widget;

import app.discovery.client.Device;
import app.registrar.DeviceEntry;
import app.registrar.DeviceRepository;
import app.mdns.AvahiServiceRecord;
import app.store.RecordStore;

import java.util.HashMap;

/**
 * State of the mDNS discovery listener: a the explorer, b the JmDNS manager's holder, c the
 * discovery manager, d its device repository, e the mDNS records by service name, f the devices
 * by name.
 */
public final class MdnsListenerState {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e = new RecordStore();
    public Object f = new HashMap();

    /**
     * Forgets every record and device seen.
     */
    public void c() {
        ((RecordStore) e).clear();
        ((HashMap) f).clear();
    }

    /**
     * The known device behind a service name: its record's uuid in the repository, or null.
     */
    public Device f(String serviceName) {
        // The RecordStore cast relies on e keeping the type it was initialized with.
        AvahiServiceRecord record = ((RecordStore) e).getRecord(serviceName);
        // A missing record or an unset repository gives null rather than an exception.
        if (record == null || d == null) {
            return null;
        }
        DeviceEntry entry = ((DeviceRepository) d).find(record.getUuid());
        // A uuid the repository does not know also gives null.
        return entry == null ? null : entry.getDevice();
    }
}
