/*
 * Identifies one executor task by an id string fixed at construction.
 */
package executors;

/**
 * A task run by a SerialExecutor; id names it in the log.
 */
public final class ExecutorTask {
    public final String id;

    public ExecutorTask(String id) {
        this.id = id;
    }
}
