/*
 * Keeps one RouteRecord per route of another provider, found by identity, and remembers the route
 * it was last told is selected.
 */
package app.media;

import java.util.ArrayList;

/**
 * Mirrors the routes of the other providers, one RouteRecord each, and follows the router's
 * selection.
 */
public final class SystemRouteProvider {
    public final ArrayList<RouteRecord> records = new ArrayList<>();
    public Route selectedRoute;

    public void addRoute(Route route) {
        // Routes this provider owns, such as the registry's default route, and routes already
        // recorded are skipped, so each route has at most one record.
        if (route.getProviderInstance() != this && findRecordIndex(route) < 0) {
            this.records.add(new RouteRecord(route));
        }
    }

    public void removeRoute(Route route) {
        // Nothing happens for a route with no record.
        int index = findRecordIndex(route);
        if (index >= 0) {
            this.records.remove(index);
        }
    }

    public void selectRoute(Route route) {
        this.selectedRoute = route;
    }

    public int findRecordIndex(Route route) {
        for (int i = 0; i < this.records.size(); i++) {
            // Compared by identity, not by id.
            if (this.records.get(i).route == route) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies the route's current state into its record.
     */
    public void updateRecord(RouteRecord record) {
        record.volume = record.route.volume;
    }
}
