/*
 * IN_PROGRESS is an interface constant that aliases Operation.IN_PROGRESS, so implementers can
 * compare states without naming Operation.
 */
package androidx.work;

/**
 * An operation whose state can be followed; IN_PROGRESS is the state of one still running. cancelWork
 * and stopWork end it.
 */
public interface CancellableOperation {
    Operation.State IN_PROGRESS = Operation.IN_PROGRESS;

    void cancelWork();

    void stopWork();
}
