/*
 * Adapts JmDNS's ServiceListener callbacks to handlers that may throw. Each default method
 * forwards the event and logs any Exception under the JmdnsServiceListener tag, so the exception
 * never reaches JmDNS.
 */
package app.mdns;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

/**
 * A JmDNS service listener whose handlers are onServiceResolved, onServiceRemoved and
 * onServiceAdded. A handler that throws is only reported, so JmDNS keeps delivering.
 */
public interface SafeServiceListener extends ServiceListener {
    void onServiceResolved(ServiceEvent event) throws Exception;

    void onServiceRemoved(ServiceEvent event) throws Exception;

    void onServiceAdded(ServiceEvent event) throws Exception;

    @Override
    default void serviceAdded(ServiceEvent event) {
        // Only Exception is caught; an Error still propagates to the JmDNS thread that delivered
        // the event.
        try {
            onServiceAdded(event);
        } catch (Exception e) {
            app.util.Logger.error("JmdnsServiceListener", "serviceAdded failed", e);
        }
    }

    @Override
    default void serviceRemoved(ServiceEvent event) {
        try {
            onServiceRemoved(event);
        } catch (Exception e) {
            app.util.Logger.error("JmdnsServiceListener", "serviceRemoved failed", e);
        }
    }

    @Override
    default void serviceResolved(ServiceEvent event) {
        // Same wrapping as serviceAdded; only the log message differs.
        try {
            onServiceResolved(event);
        } catch (Exception e) {
            app.util.Logger.error("JmdnsServiceListener", "serviceResolved failed", e);
        }
    }
}
