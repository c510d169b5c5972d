package compat;

/**
 * Arguments of the action for setting the text. AccessibilityActionCompat stores only the class, to record
 * which arguments the action takes.
 */
public final class SetTextArguments {
}
