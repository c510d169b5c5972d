/*
 * Acts as a continuation that reports the stored context and hands every result straight to
 * caller.
 */
package flows;

import app.coroutine.Continuation;
import app.coroutine.CoroutineContext;

/**
 * Scope a collection runs in: it has the caller's context and passes the result on to the
 * caller's continuation.
 */
public final class CollectScope implements Continuation {
    public final Continuation caller;
    public final CoroutineContext context;

    public CollectScope(Continuation caller, CoroutineContext context) {
        this.caller = caller;
        this.context = context;
    }

    @Override
    public CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public void resumeWith(Object result) {
        // Nothing is kept or changed, so a failed result reaches caller just as a value does.
        this.caller.resumeWith(result);
    }
}
