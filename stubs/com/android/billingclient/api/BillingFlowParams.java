/*
 * Stand-in for Google Play Billing, which is not served: a plain replacement that lets the app run.
 * The store it talks to answers unpaid: it knows each product asked about, a purchase flow ends
 * with the user cancelling, and the account owns no purchases (a test may add some through
 * BillingClient.ownedPurchases). Answers come on the main thread, as the real library sends them.
 */
package com.android.billingclient.api;

public final class BillingFlowParams {
    private SkuDetails skuDetails;

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
