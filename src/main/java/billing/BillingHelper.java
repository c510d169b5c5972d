/*
 * Wraps one BillingClient, and its connection, purchase updates and owned-product records all
 * report through this object. The owned product ids and the tag of the purchase under way live in
 * the "billing" preferences, so they outlast the process. consume adds to the owned set, while
 * load replaces it with the store's answer. Every outcome reaches connectCallback through handler,
 * which runs on the main looper whatever thread the store answered on. Until connect has made the
 * client ready, load answers onNoPurchases without asking the store.
 */
package billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ads.AdManager;
import app.billing.RestoreCallback;
import app.dispatch.ConnectCallback;
import app.dispatch.TaggedHolder;

/**
 * Holds the app's billing connection: connects to the store, keeps the purchase that is under
 * way, takes the store's purchase updates, and restores the products the account owns. Outcomes
 * go to the connect callback on the main thread. The purchase itself starts in
 * PremiumClickListener.
 */
public class BillingHelper implements PurchaseProcessor, BillingClientStateListener, PurchasesUpdatedListener {
    /** The billing error code for a failure with no store code. */
    public static final int ERROR_OTHER = 110;

    public final Context context;
    public final BillingClient billingClient;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SharedPreferences preferences;
    public ConnectCallback connectCallback;

    public BillingHelper(Context context) {
        // The application context is kept rather than the caller's, so the helper holds no
        // activity.
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences("billing", Context.MODE_PRIVATE);
        // This object is the purchases listener, so every purchase result comes back to
        // onPurchasesUpdated.
        this.billingClient = BillingClient.newBuilder(this.context).enablePendingPurchases().setListener(this).build();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public boolean isConnected() {
        return billingClient.isReady();
    }

    public void connect() {
        billingClient.startConnection(this);
    }

    public void setConnectCallback(ConnectCallback callback) {
        this.connectCallback = callback;
    }

    /** Keeps the tag of the purchase under way, "type:productId:uuid"; null clears it. */
    public void setPendingPurchase(String tag) {
        preferences.edit().putString("pendingPurchase", tag).apply();
    }

    public String getPendingPurchase() {
        return preferences.getString("pendingPurchase", null);
    }

    /** The products the account is known to own. */
    public Set<String> getOwnedProducts() {
        // Returns a copy, because the set that preferences hand back must not be changed, and
        // consume adds to the result before storing it.
        return new HashSet<>(preferences.getStringSet("ownedProducts", new HashSet<>()));
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            ConnectCallback callback = connectCallback;
            if (callback != null) {
                handler.post(callback::onBillingInitialized);
            }
        } else {
            // A failed setup goes to reportError, with the store's response code and its debug
            // message wrapped in a Throwable.
            reportError(billingResult.getResponseCode(), new Throwable(billingResult.getDebugMessage()));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                // An already acknowledged purchase is recorded at once. Any other purchase is
                // first sent to the store for acknowledgement, with a TaggedHolder as the response
                // listener.
                for (Purchase purchase : purchases) {
                    if (purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase);
                    } else {
                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        billingClient.acknowledgePurchase(params, new TaggedHolder(this, 24, purchase, false));
                    }
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // The product id is taken from the pending tag and recorded as owned. For example,
            // "inapp:pro:42" splits into three parts and records "pro". A tag with no colon
            // records nothing, and the tag is cleared in either case.
            String tag = getPendingPurchase();
            if (!TextUtils.isEmpty(tag) && tag.split(":").length > 1) {
                consume(tag.split(":")[1]);
            }
            setPendingPurchase(null);
        } else {
            // Every other code, a cancel included, goes to reportError.
            reportError(responseCode, new Throwable(billingResult.getDebugMessage()));
        }
    }

    /** Takes a purchase the store has acknowledged: records its products as owned and reports them. */
    public void acknowledgePurchase(Purchase purchase) {
        if (purchase == null) {
            return;
        }
        // The pending tag is cleared first. Each product id then goes through consume, so each one
        // is stored and reported separately.
        setPendingPurchase(null);
        for (String productId : purchase.getSkus()) {
            consume(productId);
        }
    }

    /** Records productId as owned and reports it as purchased. */
    public void consume(String productId) {
        // A null or empty id is reported as ERROR_OTHER with no throwable, and nothing is stored.
        if (TextUtils.isEmpty(productId)) {
            reportError(ERROR_OTHER, null);
            return;
        }
        Set<String> owned = getOwnedProducts();
        owned.add(productId);
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // later getOwnedProducts already sees the id.
        preferences.edit().putStringSet("ownedProducts", owned).apply();
        ConnectCallback callback = connectCallback;
        // The premium check runs even when no callback is set, so ad state follows the purchase
        // either way.
        handler.post(() -> {
            if (callback != null) {
                callback.onProductPurchased(productId);
            }
            AdManager.getInstance().sendPremiumCheck();
        });
    }

    /**
     * Asks the store which products the account owns and keeps that list. The callback hears
     * onPurchasesRestored once the store answered, or onNoPurchases when it could not.
     */
    public void load(RestoreCallback callback) {
        // Without a ready client the store is not asked, and the stored set stays as it was.
        if (!isConnected()) {
            handler.post(callback::onNoPurchases);
            return;
        }
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, purchases) -> {
            // A failed query also leaves the stored set unchanged.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                handler.post(callback::onNoPurchases);
                return;
            }
            // The set is rebuilt from the store's answer, so products the store no longer returns
            // are dropped. An answer with no purchases stores an empty set.
            Set<String> owned = new HashSet<>();
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    owned.addAll(purchase.getSkus());
                }
            }
            preferences.edit().putStringSet("ownedProducts", owned).apply();
            handler.post(() -> {
                // Within one main-thread post, the caller's callback hears first, then the connect
                // callback, then the premium check.
                callback.onPurchasesRestored();
                ConnectCallback connect = connectCallback;
                if (connect != null) {
                    connect.onPurchaseHistoryRestored();
                }
                AdManager.getInstance().sendPremiumCheck();
            });
        });
    }

    /** Reports a billing error to the connect callback, on the main thread. */
    @Override
    public void reportError(int code, Throwable error) {
        // The error is logged even when no callback is set to hear it.
        Log.e("iabv3", "Billing error " + code, error);
        ConnectCallback callback = connectCallback;
        if (callback != null) {
            handler.post(() -> callback.onBillingError(code, error));
        }
    }

    /** Tells listener, on the main thread, that its details query failed. */
    @Override
    public void reportDetailsFailure(String message, Listener listener) {
        // With a null listener the failure message is dropped.
        if (listener != null) {
            handler.post(() -> listener.onMessage(message));
        }
    }

    /** The same as reportDetailsFailure, for the wrapped listeners of a details query. */
    public void loadDetails(String message, Listener listener) {
        reportDetailsFailure(message, listener);
    }
}
