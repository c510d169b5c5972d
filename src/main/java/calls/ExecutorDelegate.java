/*
 * Pairs a ResponseParser with the Executor its outcome goes to, and only stores the two.
 */
package calls;

import java.util.concurrent.Executor;

/**
 * A call whose outcome is delivered on executor.
 */
public final class ExecutorDelegate implements CallHandle {
    public final Executor executor;
    public final ResponseParser delegate;

    public ExecutorDelegate(Executor executor, ResponseParser delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }
}
