/*
 * A single-method callback that receives a failed query's message text.
 */
package billing;

/**
 * Hears that a product details query failed.
 */
public interface Listener {
    void onMessage(String message);
}
