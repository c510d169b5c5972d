/*
 * For kind 1 only, run casts target to a Future and cancels it with false, so work already running
 * is not interrupted; other kinds do nothing.
 */
package tasks;

import java.util.concurrent.Future;

/**
 * Runs when a future's work is cancelled. Kind 1 cancels the future in target.
 */
public final class CompletionCallback implements Runnable {
    public final Object target;
    public final int kind;

    public CompletionCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 1) {
            ((Future<?>) this.target).cancel(false);
        }
    }
}
