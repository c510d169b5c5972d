/*
 * Declares a suspending block as a plain method that takes its receiver and continuation
 * explicitly.
 */
package functions;

import app.coroutine.Continuation;

/**
 * A block that runs with a receiver and may suspend: it returns its result, or
 * COROUTINE_SUSPENDED and later resumes continuation.
 */
public interface SuspendBlock {
    Object invoke(Object receiver, Continuation continuation);
}
