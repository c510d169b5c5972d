/*
 * Groups three Class objects into one value object, for use as a hash key where a lookup depends
 * on a combination of classes.
 */
package app.cache;

import java.util.Objects;

/**
 * A key made of three classes; equal when all three are.
 */
public final class ClassKey {
    public final Class first;
    public final Class second;
    public final Class third;

    public ClassKey(Class first, Class second, Class third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ClassKey)) {
            return false;
        }
        ClassKey other = (ClassKey) o;
        // Compares by identity; null parts match only null.
        return first == other.first && second == other.second && third == other.third;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null parts, which matches equals.
        return Objects.hash(first, second, third);
    }
}
