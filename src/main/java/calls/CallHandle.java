package calls;

/**
 * A call whose outcome a CallListener is told.
 */
public interface CallHandle {
}
