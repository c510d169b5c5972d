/*
 * Adds two things to Continuation: cancelling with a cause, and resuming directly on a dispatcher
 * the caller already runs on.
 */
package app.coroutine.jobs;

import app.coroutine.Continuation;

/**
 * A continuation that can be cancelled, or resumed right away on a dispatcher's thread.
 */
public interface CancellableContinuation extends Continuation {
    /**
     * Resumes with Unit in the calling thread, which belongs to the dispatcher.
     */
    void resumeOn(CoroutineDispatcher dispatcher);

    boolean cancel(Throwable cause);
}
