package tasks;

/**
 * The same task executor as executor.TaskExecutor, under the name that ComponentHolder uses.
 */
public interface TaskExecutor extends executor.TaskExecutor {
}
