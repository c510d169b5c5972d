package controllers;

/**
 * Listener of a ConstraintTracker; the tracker hands it the new state when it changes.
 */
public interface ConstraintListener {
}
