/*
 * Static accessors that live in the worker's package so they can read its package-private fields.
 * Through them, other packages get the worker's lock, its unmet flag and its result future.
 */
package androidx.work.impl.workers;

import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;

/**
 * Reads a ConstraintTrackingWorker's package-private state: its lock, whether its constraints
 * became unmet, and the future of its result.
 */
public final class ConstraintTrackingState {
    private ConstraintTrackingState() {
    }

    public static Object lock(ConstraintTrackingWorker worker) {
        return worker.mLock;
    }

    /**
     * Reads the field directly without taking the lock; callers that need a consistent view can
     * synchronize on lock(worker) first.
     */
    public static boolean constraintsUnmet(ConstraintTrackingWorker worker) {
        return worker.mAreConstraintsUnmet;
    }

    public static SettableFuture<ListenableWorker.Result> future(ConstraintTrackingWorker worker) {
        return worker.mFuture;
    }
}
