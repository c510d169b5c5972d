/*
 * Base for dispatchers: subclasses must supply dispatch, which receives the context and the block
 * to run.
 */
package app.coroutine.jobs;

/**
 * Runs blocks of coroutines on its threads.
 */
public abstract class CoroutineDispatcher {
    /**
     * Whether a block for the context must go through dispatch; by default always.
     */
    public boolean isDispatchNeeded(Object context) {
        return true;
    }

    public abstract void dispatch(Object context, Runnable block);
}
