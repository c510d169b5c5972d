/*
 * Implemented by BillingHelper. Details queries post their results on getHandler's handler and
 * report failures through the two report calls.
 */
package billing;

import android.os.Handler;

/**
 * What a product details query reports to: the billing helper (see BillingHelper), with the
 * handler that callers' results are posted on.
 */
public interface PurchaseProcessor {
    Handler getHandler();

    void reportError(int code, Throwable error);

    void reportDetailsFailure(String message, Listener listener);
}
