/*
 * Launches the store purchase flow for the product in details, over activity, and looks only at
 * the launch's own response code. A launch that reports the product as already owned goes straight
 * to BillingHelper.consume, which records the product and reports it as purchased. Every other
 * launch code, a normal start included, is not acted on here.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

/**
 * Opens the store's purchase screen for one product over activity. A product that the account
 * already owns is handed back to the helper as owned.
 */
public final class PurchaseFlowRunnable implements Runnable {
    public final BillingHelper helper;
    public final SkuDetails details;
    public final Activity activity;
    public final String productId;

    public PurchaseFlowRunnable(BillingHelper helper, SkuDetails details, Activity activity, String productId) {
        this.helper = helper;
        this.details = details;
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public final void run() {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();
        int responseCode = helper.billingClient.launchBillingFlow(activity, params).getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            helper.consume(productId);
        }
    }
}
