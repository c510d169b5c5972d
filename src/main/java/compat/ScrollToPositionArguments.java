package compat;

/**
 * Arguments of the action for scrolling to a row and column. AccessibilityActionCompat stores only the class, to record
 * which arguments the action takes.
 */
public final class ScrollToPositionArguments {
}
