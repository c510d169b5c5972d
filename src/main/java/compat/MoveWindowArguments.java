package compat;

/**
 * Arguments of the action for moving a window. AccessibilityActionCompat stores only the class, to record
 * which arguments the action takes.
 */
public final class MoveWindowArguments {
}
