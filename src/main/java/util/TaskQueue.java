package util;

/**
 * The same task queue as app.util.TaskQueue, under the name the registrar and platform code use.
 */
public class TaskQueue extends app.util.TaskQueue {
}
