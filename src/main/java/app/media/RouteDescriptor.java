package app.media;

/**
 * What a provider says about one of its routes: its id and name.
 */
public final class RouteDescriptor {
    public final String id;
    public final String name;

    public RouteDescriptor(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return this.id;
    }
}
