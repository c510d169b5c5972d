/*
 * Reads a product's id, title and price once, at construction, and keeps the JSON object too.
 */
package billing;

import org.json.JSONObject;

/**
 * A product's store listing, read from the store's JSON.
 */
public final class ProductDetails {
    public final JSONObject json;
    public final String productId;
    public final String title;
    public final String priceText;

    public ProductDetails(JSONObject json) {
        this.json = json;
        // optString gives an empty string for a missing key, so no field is null and toString
        // never prints null.
        this.productId = json.optString("productId");
        this.title = json.optString("title");
        this.priceText = json.optString("price");
    }

    @Override
    public String toString() {
        return productId + ": " + title + " " + priceText;
    }
}
