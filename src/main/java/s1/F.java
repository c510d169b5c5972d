package s1;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;

import r1.c_2;

/**
 * An mDNS service event: a is the service type, b the service name, c the service info.
 */
public final class F extends c_2 {
    public final String a;
    public final String b;
    public final ServiceInfo c;

    public F(String type, String name, ServiceInfo info) {
        this.a = type;
        this.b = name;
        this.c = info;
    }

    /**
     * The event JmDNS delivered, in this form.
     */
    public static F of(ServiceEvent event) {
        return new F(event.getType(), event.getName(), event.getInfo());
    }
}
