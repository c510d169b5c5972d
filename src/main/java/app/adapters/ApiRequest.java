/*
 * LinkedHashMap keeps tags in insertion order. Each class maps to one object, so a second tag of
 * the same class replaces the first.
 */
package app.adapters;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request of an ApiCall. tags holds objects attached to it, keyed by their class (an
 * Invocation names the interface method that made the call).
 */
public final class ApiRequest {
    public final Map<Class<?>, Object> tags = new LinkedHashMap<>();
}
