/*
 * The single empty context, which acts as the neutral element for combining contexts. Every query
 * finds nothing, and combining with it returns the other side unchanged. readResolve keeps
 * INSTANCE the only object even after deserialization.
 */
package app.coroutine;

import java.io.Serializable;

import app.functions.Operation;

/**
 * Context with no elements: fold returns the initial value, get finds nothing, and plus returns
 * the other context.
 */
public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    private static final long serialVersionUID = 0L;
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    private EmptyCoroutineContext() {
    }

    // Keeps the single instance on deserialization.
    private Object readResolve() {
        return INSTANCE;
    }

    @Override
    public Object fold(Object initial, Operation operation) {
        // There are no elements to visit, so the operation is never called.
        return initial;
    }

    @Override
    public Element get(CoroutineContextKey key) {
        return null;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContextKey key) {
        // There is nothing to remove, so the empty context itself is returned.
        return this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // Empty is the identity of plus: empty plus c returns c itself, not a copy.
        return context;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
