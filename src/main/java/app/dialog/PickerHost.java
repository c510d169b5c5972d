package app.dialog;

/**
 * Host that is told the outcome of a permission request; DialogButtonListener hands it the
 * request code and permissions when the user declines.
 */
public interface PickerHost {
}
