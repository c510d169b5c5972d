package compat;

/**
 * Command that AccessibilityActionCompat stores to perform its action; nothing here calls it yet.
 */
public interface ActionCommand {
}
