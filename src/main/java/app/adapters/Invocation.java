/*
 * An immutable record of the reflected Method that made a request, kept in that request's tags.
 */
package app.adapters;

import java.lang.reflect.Method;

/**
 * Tags a request with the interface method that made it.
 */
public final class Invocation {
    public final Method method;

    public Invocation(Method method) {
        this.method = method;
    }
}
