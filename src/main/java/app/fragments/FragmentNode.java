package app.fragments;

/**
 * Marks a node of the fragment tree that prints what it holds.
 */
public interface FragmentNode {
}
