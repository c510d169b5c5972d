package executor;

/**
 * Runs WorkManager's tasks; com.facebook.internal.DeviceCache holds its background executor.
 */
public interface TaskExecutor {
}
