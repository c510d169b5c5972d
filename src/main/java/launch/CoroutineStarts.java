/*
 * Holds a static way to start a suspend block with completion as its continuation; the class
 * cannot be instantiated.
 */
package launch;

import app.coroutine.Continuation;
import functions.SuspendBlock;

/**
 * Ways to start a coroutine.
 */
public final class CoroutineStarts {
    private CoroutineStarts() {
    }

    /**
     * Runs block in the calling thread, without dispatching, until it returns or suspends; gives
     * its result or COROUTINE_SUSPENDED.
     */
    public static Object startUndispatched(Continuation completion, Object receiver, SuspendBlock block) {
        return block.invoke(receiver, completion);
    }
}
