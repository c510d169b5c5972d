/*
 * Reports the outcome of a signals collection: the collected string, or an error.
 */
package signals;

public interface SignalsCallback {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String error);
}
