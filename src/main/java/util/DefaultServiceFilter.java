package util;

import client.ServiceFilter;

/**
 * A filter for one service id (or every service when null), inactive entries included.
 */
public final class DefaultServiceFilter extends ServiceFilter {
    public DefaultServiceFilter(String serviceId) {
        this.serviceId = serviceId;
    }
}
