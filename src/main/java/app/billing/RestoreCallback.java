package app.billing;

/**
 * Hears how restoring the account's purchases went (see billing.BillingHelper.load).
 */
public interface RestoreCallback {
    /** The store answered; the owned products are recorded. */
    void onPurchasesRestored();

    /** The store could not be asked. */
    void onNoPurchases();
}
