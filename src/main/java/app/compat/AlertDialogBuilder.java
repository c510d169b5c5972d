/*
 * Thin subclass of AppCompat's AlertDialog.Builder that passes both constructors straight through;
 * theme is a style resource id.
 */
package app.compat;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * AppCompat alert dialog builder, with or without a theme.
 */
public final class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder(Context context, int theme) {
        super(context, theme);
    }
}
