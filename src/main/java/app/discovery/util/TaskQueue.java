package app.discovery.util;

/**
 * The same task queue as app.util.TaskQueue, under the name the endpoint discovery code uses.
 */
public class TaskQueue extends app.util.TaskQueue {
}
