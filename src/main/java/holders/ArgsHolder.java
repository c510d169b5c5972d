/*
 * Keeps two references, fixed at construction, so that a later call can read them.
 */
package holders;

/**
 * Two arguments kept for a later call: source and extra.
 */
public final class ArgsHolder {
    public final Object source;
    public final Object extra;

    public ArgsHolder(Object source, Object extra) {
        this.source = source;
        this.extra = extra;
    }
}
