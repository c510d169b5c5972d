/*
 * Both callbacks are keyed by the filter's map and may throw; DiscoveryCallback.invoke lets such
 * exceptions propagate to its caller.
 */
package app.discovery.client;

import java.util.List;
import java.util.Map;

/**
 * A client's callback for a service filter: the matching services, then the end of a timed
 * search.
 */
public interface DiscoveryListener extends DiscoveryClient {
    void servicesUpdate(Map filter, List entries) throws Exception;

    void searchComplete(Map filter) throws Exception;
}
