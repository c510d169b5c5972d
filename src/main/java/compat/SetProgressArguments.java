package compat;

/**
 * Arguments of the action for setting the progress value. AccessibilityActionCompat stores only the class, to record
 * which arguments the action takes.
 */
public final class SetProgressArguments {
}
