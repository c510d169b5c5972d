/*
 * Exposes AbstractFuture's completion methods, so code outside the class can complete the future.
 */
package futures;

import androidx.work.impl.utils.futures.AbstractFuture;

/**
 * A future completed from outside: set gives its value, setException its failure. Only the first
 * completion counts.
 */
public final class CompletionCallback extends AbstractFuture<Object> {
    @Override
    public boolean set(Object value) {
        // Returns false when the future is already completed or cancelled, and the first outcome
        // stays in place.
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
