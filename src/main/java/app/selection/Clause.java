package app.selection;

/**
 * One alternative of a select expression.
 */
public interface Clause {
}
