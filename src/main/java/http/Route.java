package http;

/**
 * A route to a server.
 */
public class Route {
}
