/*
 * Holds a listener and a result list so the dispatch can run later on whichever thread or executor
 * takes this Runnable. run passes the list to the listener unchanged.
 */
package runnables;

import java.util.ArrayList;

import billing.ResultListener;

/**
 * Hands a list of results to a listener (kind 1).
 */
public final class ListRunnable implements Runnable {
    public final int kind;
    public final ResultListener listener;
    public final ArrayList<?> results;

    public ListRunnable(int kind, ResultListener listener, ArrayList<?> results) {
        this.kind = kind;
        this.listener = listener;
        this.results = results;
    }

    @Override
    public void run() {
        listener.dispatchResults(results);
    }
}
