package endpoints;

/**
 * An endpoint that calls are made to.
 */
public final class Endpoint {
}
