package compat;

/**
 * Arguments of the action for moving to the next or previous HTML element. AccessibilityActionCompat stores only the class, to record
 * which arguments the action takes.
 */
public final class HtmlElementArguments {
}
