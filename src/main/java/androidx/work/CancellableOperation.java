package androidx.work;

/**
 * An operation whose state can be followed; Z7 is the state of one still running. cancelWork
 * and stopWork end it.
 */
public interface CancellableOperation {
    Operation.State Z7 = Operation.IN_PROGRESS;

    void cancelWork();

    void stopWork();
}
