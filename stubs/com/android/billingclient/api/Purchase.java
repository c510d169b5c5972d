/*
 * Stand-in for Google Play Billing, which is not served: a plain replacement that lets the app run.
 * The store it talks to answers unpaid: it knows each product asked about, a purchase flow ends
 * with the user cancelling, and the account owns no purchases (a test may add some through
 * BillingClient.ownedPurchases). Answers come on the main thread, as the real library sends them.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** A purchase, as the store's JSON and its signature. */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject parsedJson;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.parsedJson = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return parsedJson.optString("token", parsedJson.optString("purchaseToken"));
    }

    public boolean isAcknowledged() {
        return parsedJson.optBoolean("acknowledged", true);
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray list = parsedJson.optJSONArray("productIds");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                skus.add(list.optString(i));
            }
        } else if (parsedJson.has("productId")) {
            skus.add(parsedJson.optString("productId"));
        }
        return skus;
    }
}
