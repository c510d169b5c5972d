package dbcallback;

/**
 * Told when an open helper creates or opens its database.
 */
public abstract class OpenHelperCallback {
}
