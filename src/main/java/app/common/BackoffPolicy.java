/*
 * Subclass of core.BackoffPolicy that only forwards kind to its constructor and adds nothing.
 */
package app.common;

/**
 * The same kind-picked policy object as core.BackoffPolicy, under the name this code uses.
 */
public final class BackoffPolicy extends core.BackoffPolicy {
    public BackoffPolicy(int kind) {
        super(kind);
    }
}
