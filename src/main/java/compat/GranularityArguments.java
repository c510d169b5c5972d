package compat;

/**
 * Arguments of the action for moving by text granularity. AccessibilityActionCompat stores only the class, to record
 * which arguments the action takes.
 */
public final class GranularityArguments {
}
