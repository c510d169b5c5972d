/*
 * Holds the categories that Route.matchesSelector compares against, plus an extras bundle.
 */
package app.media;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The control categories a callback is interested in. EMPTY selects no route.
 */
public final class RouteSelector {
    /**
     * Shared, and has no categories, so no route ever matches it.
     */
    public static final RouteSelector EMPTY = new RouteSelector(new ArrayList<String>(), new Bundle());
    public final List<String> categories;
    public final Bundle bundle;

    public RouteSelector(List<String> categories, Bundle bundle) {
        this.categories = categories;
        this.bundle = bundle;
    }
}
