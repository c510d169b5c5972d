/*
 * Singleton returned where a call has no result; the private constructor keeps INSTANCE the only
 * one.
 */
package app.lazy;

/**
 * The single value returned by calls that have no result.
 */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
