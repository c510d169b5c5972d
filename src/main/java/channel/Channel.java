/*
 * Names one way of reaching services and opens a plain or secure transport to a service id, each
 * with a timeout.
 */
package channel;

import transport.Transport;

/**
 * A way to reach services (inet, cloud, memory, ...): it opens a plain or a secure transport to a
 * service id.
 */
public interface Channel {
    String getChannelId();

    Transport getTransport(int timeout, String serviceId);

    Transport getSecureTransport(int timeout, String serviceId);
}
