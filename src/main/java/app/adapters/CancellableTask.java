/*
 * A single method; the interface fixes no rule for repeated calls or for tasks that have already
 * finished.
 */
package app.adapters;

/**
 * A running task that can be cancelled.
 */
public interface CancellableTask {
    void cancel();
}
