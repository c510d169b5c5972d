/*
 * Base for router listeners: every method is an empty hook, so a subclass overrides only the
 * events it wants and the rest are ignored.
 */
package app.media;

/**
 * Hears of route, provider and params changes of a router; every event does nothing unless
 * overridden.
 */
public abstract class RouterCallback {
    public void onRouteAdded(CastRouter router, Route route) {
    }

    public void onRouteRemoved(CastRouter router, Route route) {
    }

    public void onRouteChanged(CastRouter router, Route route) {
    }

    public void onRouteVolumeChanged(CastRouter router, Route route) {
    }

    public void onRoutePresentationDisplayChanged(CastRouter router, Route route) {
    }

    /**
     * previousRoute is the route that was selected before, or the new route itself when unknown.
     */
    public void onRouteSelected(CastRouter router, Route route, int reason, Route previousRoute) {
    }

    public void onRouteUnselected(CastRouter router, Route route, int reason) {
    }

    public void onProviderAdded(CastRouter router, ProviderRecord provider) {
    }

    public void onProviderRemoved(CastRouter router, ProviderRecord provider) {
    }

    public void onProviderChanged(CastRouter router, ProviderRecord provider) {
    }

    public void onRouterParamsChanged(CastRouter router, RouterParams params) {
    }
}
