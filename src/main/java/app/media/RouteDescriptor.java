/*
 * A provider's report of one route, which RouteRegistry.publish matches against the known routes
 * by id.
 */
package app.media;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * What a provider says about one of its routes: its id, name, extras and control categories.
 */
public final class RouteDescriptor {
    public final String id;
    public final String name;
    /**
     * Both start empty; the provider fills them after construction.
     */
    public final Bundle extras = new Bundle();
    public final ArrayList<String> controlCategories = new ArrayList<>();

    public RouteDescriptor(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return this.id;
    }
}
