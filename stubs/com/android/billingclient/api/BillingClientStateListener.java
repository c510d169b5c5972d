/*
 * Stand-in for Google Play Billing, which is not served: a plain replacement that lets the app run.
 * The store it talks to answers unpaid: it knows each product asked about, a purchase flow ends
 * with the user cancelling, and the account owns no purchases (a test may add some through
 * BillingClient.ownedPurchases). Answers come on the main thread, as the real library sends them.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
