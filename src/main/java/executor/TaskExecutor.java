package executor;

/**
 * Runs WorkManager's tasks; com.facebook.internal.g_2 holds its background executor.
 */
public interface TaskExecutor {
}
