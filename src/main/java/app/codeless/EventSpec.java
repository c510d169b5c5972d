/*
 * Mutable holder of a codeless event's name and its raw parameter list.
 */
package app.codeless;

import java.util.ArrayList;
import java.util.List;

/**
 * A codeless event: its name and parameters.
 */
public final class EventSpec {
    public String eventName;
    public List parameters = new ArrayList();
}
