/*
 * Click handler for PremiumActivity. Mode 0 behaves like the back key, and any other mode starts
 * the purchase of the fixed premium product. The purchase path needs a connected BillingHelper: it
 * records a pending purchase tag, then asks the billing client for that product's details with a
 * TaggedHolder as the callback. A disconnected helper is only asked to connect, so the purchase
 * starts on a later tap; with no helper, nothing happens.
 */
package com.gartavio.tclremote;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.UUID;

import app.ads.AdManager;
import billing.BillingHelper;
import app.dispatch.TaggedHolder;

public final class PremiumClickListener implements View.OnClickListener {

    public final PremiumActivity activity;
    public final int mode;

    public PremiumClickListener(PremiumActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.onBackPressed();
                return;
            default:
                AdManager manager = AdManager.getInstance();
                BillingHelper source = manager.billingHelper;
                if (source != null) {
                    String productId = "com.gartavio.tclremote.premium";
                    String purchaseType = "inapp";
                    if (source.isConnected() && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(purchaseType)) {
                        if (TextUtils.isEmpty(productId)) {
                            source.reportError(106, null);
                        } else {
                            // Any exception while tagging or querying is logged and reported to
                            // the helper with code 110, instead of escaping the click handler.
                            try {
                                // The pending tag looks like
                                // "inapp:com.gartavio.tclremote.premium:" followed by a random
                                // UUID. It is set before the details query.
                                source.setPendingPurchase(purchaseType + ":" + productId + ":" + UUID.randomUUID().toString());

                                ArrayList<String> skuList = new ArrayList<>();
                                skuList.add(productId);

                                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                                params.setSkusList(skuList).setType(purchaseType);

                                // The query is asynchronous; TaggedHolder receives its result
                                // along with the activity.
                                source.billingClient.querySkuDetailsAsync(params.build(),
                                        new TaggedHolder(source, 24, activity, false));
                            } catch (Exception e) {
                                Log.e("iabv3", "Error in purchase", e);
                                source.reportError(110, e);
                            }
                        }
                    } else if (!source.isConnected()) {
                        source.connect();
                    }
                }

        }
    }
}
