package options;

/**
 * Options of an endpoint.
 */
public final class EndpointOptions {
}
