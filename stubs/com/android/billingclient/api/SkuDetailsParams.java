/*
 * Stand-in for Google Play Billing, which is not served: a plain replacement that lets the app run.
 * The store it talks to answers unpaid: it knows each product asked about, a purchase flow ends
 * with the user cancelling, and the account owns no purchases (a test may add some through
 * BillingClient.ownedPurchases). Answers come on the main thread, as the real library sends them.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {
    private List<String> skusList = new ArrayList<>();
    private String skuType;

    public List<String> getSkusList() {
        return skusList;
    }

    public String getSkuType() {
        return skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        /**
         * An unset type stays null here, while Google Play Billing's build() throws
         * IllegalArgumentException for a missing type.
         */
        public SkuDetailsParams build() {
            return params;
        }
    }
}
