/*
 * Bundles a listener with a result list so the delivery can be queued as a Runnable. run passes
 * the list as it is to dispatchResults, on whichever thread runs it.
 */
package dispatch;

import java.util.ArrayList;

import billing.ResultListener;

/**
 * Hands the results of a query to its listener (kind 1).
 */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final ResultListener listener;
    public final ArrayList<?> results;

    public ResultRunnable(int kind, ResultListener listener, ArrayList<?> results) {
        this.kind = kind;
        this.listener = listener;
        this.results = results;
    }

    @Override
    public void run() {
        listener.dispatchResults(results);
    }
}
