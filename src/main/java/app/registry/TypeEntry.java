/*
 * Immutable pair of classes: both are final and set once in the constructor, and either may be
 * null.
 */
package app.registry;

/**
 * A registered conversion from a source class to a target class.
 */
public final class TypeEntry {
    public final Class sourceClass;
    public final Class targetClass;

    public TypeEntry(Class sourceClass, Class targetClass) {
        this.sourceClass = sourceClass;
        this.targetClass = targetClass;
    }
}
