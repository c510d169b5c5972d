/*
 * Serializable wrapper that stands in for a value when a computation threw; toString shows the
 * exception, as in "Failure(java.io.IOException)".
 */
package app.lazy;

import java.io.Serializable;

/**
 * A failed result: holds the exception in place of a value.
 */
public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "Failure(" + this.exception + ")";
    }
}
