/*
 * Single-method interface that returns the held value, which an implementation may compute late.
 */
package app.lazy;

/**
 * A value that may be computed on first access.
 */
public interface LazyValue {
    Object getValue();
}
