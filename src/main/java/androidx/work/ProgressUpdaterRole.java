package androidx.work;

/**
 * Marks a class that updates the progress of running work.
 */
public interface ProgressUpdaterRole {
}
