/*
 * Listeners are added under the list's own lock, which is the same lock CompleterFuture takes to
 * copy them before running them.
 */
package app.adapters;

import java.util.ArrayList;

/**
 * Completes the future made for it. Cancellation listeners run when the future is cancelled.
 */
public final class Completer {
    public final ArrayList<Runnable> cancellationListeners = new ArrayList<>();

    public void addCancellationListener(Runnable listener) {
        synchronized (this.cancellationListeners) {
            this.cancellationListeners.add(listener);
        }
    }
}
