/*
 * Keeps only its Handler; work posted or removed through it runs on that handler's looper thread.
 */
package app.exception;

import android.os.Handler;

/**
 * Runs work on the thread of its handler; ClosureAction kind 0 removes a pending runnable from it.
 */
public final class HandlerScheduler {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }
}
