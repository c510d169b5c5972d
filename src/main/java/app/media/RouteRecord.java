/*
 * Keeps a route and its volume as last copied; SystemRouteProvider.updateRecord refreshes the
 * copy.
 */
package app.media;

/**
 * The system provider's copy of a route from another provider.
 */
public final class RouteRecord {
    public final Route route;
    public int volume;

    public RouteRecord(Route route) {
        this.route = route;
        this.volume = route.volume;
    }
}
