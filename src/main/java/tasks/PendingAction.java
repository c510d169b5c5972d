/*
 * A single method with no arguments and no result.
 */
package tasks;

/**
 * An action run now or later.
 */
public interface PendingAction {
    void perform();
}
