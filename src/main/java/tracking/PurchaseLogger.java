package tracking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/**
 * Logs in-app purchases and subscriptions found through the bound billing service.
 */
public final class PurchaseLogger {
    /**
     * The bound billing service, once there is one.
     */
    public static volatile Object billingService;

    private PurchaseLogger() {
    }

    public static void logPurchases(Context context, ArrayList purchases, boolean subscription) {
        for (Object purchase : purchases) {
            Log.d("PurchaseLogger", (subscription ? "subscription " : "purchase ") + purchase);
        }
    }
}
