package app.dialog;

/**
 * Host of a confirm dialog; the dialogs pass it to their DialogButtonListener as the PickerHost.
 */
public interface ConfirmDialogListener extends PickerHost {
}
