/*
 * A mutable box whose public value field anyone holding it may read or replace.
 */
package app.holder;

/**
 * Holds one value.
 */
public final class ValueHolder {
    public Object value;
}
