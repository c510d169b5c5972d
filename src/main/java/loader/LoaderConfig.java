/*
 * Immutable settings object identified only by its kind number.
 */
package loader;

/**
 * Settings of a configured loader; kind selects them.
 */
public final class LoaderConfig {
    public final int kind;

    public LoaderConfig(int kind) {
        this.kind = kind;
    }
}
