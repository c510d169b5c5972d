/*
 * One method, collect, whose Object result is either the stream's outcome or the suspension
 * marker.
 */
package streams;

import app.coroutine.Continuation;

/**
 * A stream of values: collect runs it into collector and returns when it ends, or returns
 * COROUTINE_SUSPENDED and resumes continuation then.
 */
public interface Collectable {
    Object collect(Collector collector, Continuation continuation);
}
