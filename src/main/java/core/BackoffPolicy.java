/*
 * Holds only an immutable int kind set at construction; the class is not final, so subclasses may
 * extend it.
 */
package core;

/**
 * A policy object whose kind picks its role; TaggedHolder takes it as a listener.
 */
public class BackoffPolicy {
    public final int kind;

    public BackoffPolicy(int kind) {
        this.kind = kind;
    }
}
