package app.discovery.util;

/**
 * The same helpers as app.util.Logger, under the name the endpoint discovery code uses.
 */
public class Logger extends app.util.Logger {
}
