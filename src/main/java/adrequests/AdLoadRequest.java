/*
 * An immutable triple of untyped references fixed at construction. Callers must cast each field
 * back to its real type before use.
 */
package adrequests;

/**
 * An ad being loaded: the manager it goes to, its placement, and the ad.
 */
public final class AdLoadRequest {
    public final Object manager;
    public final Object placement;
    public final Object ad;

    public AdLoadRequest(Object manager, Object placement, Object ad) {
        this.manager = manager;
        this.placement = placement;
        this.ad = ad;
    }
}
