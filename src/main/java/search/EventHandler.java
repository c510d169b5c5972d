package search;

/**
 * Serves the registrar's incoming calls.
 */
public interface EventHandler {
}
