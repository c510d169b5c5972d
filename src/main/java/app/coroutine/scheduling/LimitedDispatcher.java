/*
 * Keeps a lock-free queue of blocks tied to a wrapped dispatcher. Producers and the workers that
 * drain it through nextTask can run on different threads without extra locking.
 */
package app.coroutine.scheduling;

import app.coroutine.jobs.CoroutineDispatcher;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues blocks that run on another dispatcher's threads with limited parallelism; its workers
 * take the next block with nextTask.
 */
public final class LimitedDispatcher {
    public final CoroutineDispatcher dispatcher;
    /**
     * Raw, unbounded and thread-safe. Entries must be Runnables, because nextTask casts each one.
     */
    public final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();

    public LimitedDispatcher(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * The next queued block, or null when none is left.
     */
    public Runnable nextTask() {
        // poll never blocks, so an empty queue gives null at once; an entry that is not a Runnable
        // throws ClassCastException here.
        return (Runnable) this.queue.poll();
    }
}
