package adapters;

import java.util.concurrent.Executor;

/**
 * Executor that runs tasks in the background, in order.
 */
public interface TaskRunner extends Executor {
}
