/*
 * Extends CompletableFuture so that a successful cancel also runs every cancellation listener
 * registered on the completer, in the order they were added.
 */
package app.adapters;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

/**
 * A future that its completer completes. Cancelling it runs the completer's cancellation
 * listeners.
 */
public final class CompleterFuture extends CompletableFuture<Object> {
    public final Completer completer;

    public CompleterFuture(Completer completer) {
        this.completer = completer;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean cancelled = super.cancel(mayInterruptIfRunning);
        // Only the call that actually cancels runs the listeners. A cancel after completion
        // returns false and runs none.
        if (cancelled) {
            ArrayList<Runnable> listeners;
            synchronized (this.completer.cancellationListeners) {
                // The copy is taken under the lock so the listeners run without holding it. This
                // way, a listener that registers another listener does not change the list being
                // iterated.
                listeners = new ArrayList<>(this.completer.cancellationListeners);
            }
            for (Runnable listener : listeners) {
                listener.run();
            }
        }
        return cancelled;
    }
}
