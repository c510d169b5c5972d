package r1;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

import s1.F;

/**
 * A JmDNS service listener whose handlers are a (resolved), b (removed) and c (added). A handler
 * that throws is only reported, so JmDNS keeps delivering.
 */
public interface f_2 extends ServiceListener {
    void a(c_2 event) throws Exception;

    void b(c_2 event) throws Exception;

    void c(c_2 event) throws Exception;

    @Override
    default void serviceAdded(ServiceEvent event) {
        try {
            c(F.of(event));
        } catch (Exception e) {
            app.util.Logger.error("JmdnsServiceListener", "serviceAdded failed", e);
        }
    }

    @Override
    default void serviceRemoved(ServiceEvent event) {
        try {
            b(F.of(event));
        } catch (Exception e) {
            app.util.Logger.error("JmdnsServiceListener", "serviceRemoved failed", e);
        }
    }

    @Override
    default void serviceResolved(ServiceEvent event) {
        try {
            a(F.of(event));
        } catch (Exception e) {
            app.util.Logger.error("JmdnsServiceListener", "serviceResolved failed", e);
        }
    }
}
