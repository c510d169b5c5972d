/*
 * Immutable pair of a ComponentSource and the taskExecutor object. Both are set once in the
 * constructor, with no null checks.
 */
package components;

/**
 * A component made from a source, with WorkManager's task executor.
 */
public final class Component {
    public final ComponentSource source;
    public final com.facebook.internal.DeviceCache taskExecutor;

    public Component(ComponentSource source, com.facebook.internal.DeviceCache taskExecutor) {
        this.source = source;
        this.taskExecutor = taskExecutor;
    }
}
