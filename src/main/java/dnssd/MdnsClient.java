/*
 * Reads the manager's jmdns field afresh on each call, so it always uses whatever JmDNS instance
 * the manager holds at that moment.
 */
package dnssd;

import app.mdns.MdnsManager;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * Resolves mDNS services through the JmDNS instance of its manager; without one running, the
 * calls do nothing.
 */
public final class MdnsClient {
    public final MdnsManager manager;
    public boolean prepared;

    public MdnsClient(MdnsManager manager) {
        this.manager = manager;
    }

    public synchronized void prepare() {
        this.prepared = true;
    }

    public void addServiceType(String type) {
        // Copying the field to a local means the null check and the call use the same instance,
        // even if the manager replaces it in between.
        JmDNS jmdns = this.manager.jmdns;
        if (jmdns != null) {
            jmdns.registerServiceType(type);
        }
    }

    /**
     * A service record of the type, name and subtype, without address or port.
     */
    public ServiceInfo createServiceInfo(String type, String name, String subtype) {
        // Port, weight and priority are zero and the text is empty, so the record only names the
        // service to look up.
        return ServiceInfo.create(type, name, subtype, 0, 0, 0, "");
    }

    /**
     * Asks JmDNS to resolve the service; the manager's listener hears the answer.
     */
    public void resolve(ServiceInfo serviceInfo) {
        JmDNS jmdns = this.manager.jmdns;
        if (jmdns != null) {
            // Only the type and name are passed, so the subtype of serviceInfo plays no part in
            // the request.
            jmdns.requestServiceInfo(serviceInfo.getType(), serviceInfo.getName());
        }
    }
}
