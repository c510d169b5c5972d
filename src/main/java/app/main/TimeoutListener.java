/*
 * Callback for a work spec whose timer ran out; it receives the spec's id.
 */
package app.main;

/**
 * Told by WorkTimer when a work spec's timer fires before it was stopped.
 */
public interface TimeoutListener {
    void onTimeLimitExceeded(String workSpecId);
}
