/*
 * Mutable holder of one codeless event parameter; fields are set after construction.
 */
package app.codeless;

import java.util.ArrayList;

/**
 * One parameter of a codeless event: a fixed value, or the path to the view whose text gives it,
 * resolved from the event's view ("absolute") or its parent ("relative").
 */
public final class ParameterSpec {
    public String name;
    public String value;
    public ArrayList path = new ArrayList();
    /**
     * New specs start with the absolute path type until set otherwise.
     */
    public String pathType = "absolute";
}
