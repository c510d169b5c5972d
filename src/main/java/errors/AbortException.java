/*
 * Extends CancellationException, so handlers of cancellation catch it too; the message is fixed
 * and only owner differs.
 */
package errors;

import java.util.concurrent.CancellationException;

/**
 * Ends a collection early; owner tells which collection threw it.
 */
public final class AbortException extends CancellationException {
    public final int owner;

    public AbortException(int owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }
}
