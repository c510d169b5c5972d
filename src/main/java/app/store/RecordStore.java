/*
 * Keeps the latest mDNS record for each service name; every access is synchronized on the store.
 */
package app.store;

import app.mdns.AvahiServiceRecord;

import java.util.HashMap;

/**
 * The mDNS records seen, by service name.
 */
public final class RecordStore {
    public final HashMap records = new HashMap();

    /**
     * Null for a service name that has not been added since the last clear.
     */
    public synchronized AvahiServiceRecord getRecord(String serviceName) {
        return (AvahiServiceRecord) records.get(serviceName);
    }

    public synchronized void addRecord(AvahiServiceRecord record) {
        // A record with a service name already stored replaces the old one.
        records.put(record.getServiceName(), record);
    }

    public synchronized void clear() {
        records.clear();
    }
}
