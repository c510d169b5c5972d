/*
 * Groups the three objects an ad load needs into one immutable holder, typed as Object so that any
 * kind of object fits.
 */
package holders;

/**
 * What an ad load works with: the cache the ad goes to, the request, and the ad being loaded.
 */
public final class AdLoadContext {
    public final Object cache;
    public final Object request;
    public final Object ad;

    public AdLoadContext(Object cache, Object request, Object ad) {
        this.cache = cache;
        this.request = request;
        this.ad = ad;
    }
}
