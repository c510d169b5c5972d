/*
 * Continuation with an empty context whose resumeWith stores the result and clears caller; owner
 * and state are not read by these methods.
 */
package app.lazy;

public final class CoroutineContinuation implements app.coroutine.Continuation {
    public kotlin.jvm.functions.Function2 owner;
    public Object state;
    public app.coroutine.Continuation caller;
    public Object result = null;

    @Override
    public final app.coroutine.CoroutineContext getContext() {
        return app.coroutine.EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
        this.caller = null;
        this.result = result;
    }
}
