/*
 * A single call on a client that may throw any exception; its result is an untyped Object.
 */
package status;

import remote.ServiceClient;

/**
 * Asks a remote service for its status.
 */
public interface StatusCall {
    Object getStatus(ServiceClient client) throws Exception;
}
