/*
 * Holds a solver variable's nine strength weights, all zero at creation.
 */
package app.solver;

/**
 * A solver variable with its nine strength weights.
 */
public final class WeightedVariable {
    public final float[] weights = new float[9];
}
