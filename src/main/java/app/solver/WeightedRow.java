package app.solver;

/**
 * A row of the layout solver.
 */
public final class WeightedRow {
}
