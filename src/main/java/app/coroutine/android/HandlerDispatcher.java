/*
 * Posts every block to the wrapped Android Handler, so each block runs later on the thread whose
 * Looper that handler serves. The context is not consulted.
 */
package app.coroutine.android;

import android.os.Handler;

import app.coroutine.jobs.CoroutineDispatcher;

/**
 * Runs blocks on the thread of an Android Handler.
 */
public final class HandlerDispatcher extends CoroutineDispatcher {
    public final Handler handler;

    public HandlerDispatcher(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void dispatch(Object context, Runnable block) {
        this.handler.post(block);
    }
}
