package billing;

/**
 * Holds the app's billing connection.
 */
public class BillingHelper {
}
