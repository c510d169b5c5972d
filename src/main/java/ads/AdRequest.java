/*
 * An immutable holder of the key that the ad cache uses for this request.
 */
package ads;

/**
 * A request for an ad; key names it in the ad cache.
 */
public final class AdRequest {
    public final String key;

    public AdRequest(String key) {
        this.key = key;
    }
}
