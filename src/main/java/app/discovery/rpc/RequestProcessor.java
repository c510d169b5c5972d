package app.discovery.rpc;

/**
 * Serves the calls that reach a service.
 */
public interface RequestProcessor {
}
