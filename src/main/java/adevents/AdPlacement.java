/*
 * An immutable holder of a placement id, fixed in the constructor.
 */
package adevents;

/**
 * A place in the app where ads show; id names it.
 */
public final class AdPlacement {
    public final String id;

    public AdPlacement(String id) {
        this.id = id;
    }
}
