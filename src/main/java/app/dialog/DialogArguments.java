/*
 * Reads all six values from the bundle once, in the constructor. Missing keys give null for the
 * strings and the array, and 0 for theme and requestCode.
 */
package app.dialog;

import android.os.Bundle;

/**
 * Arguments of a permission confirm dialog, read from the fragment's arguments bundle: button
 * texts, message, theme, request code and the permissions asked for.
 */
public final class DialogArguments {
    public final Object positiveText;
    public final Object negativeText;
    public final Object message;
    public final int theme;
    public final int requestCode;
    public final Object permissions;

    public DialogArguments(Bundle bundle) {
        this.positiveText = bundle.getString("positiveButton");
        this.negativeText = bundle.getString("negativeButton");
        this.message = bundle.getString("rationaleMsg");
        // 0 is also what getInt returns for an absent key, so a missing theme and an explicit 0
        // look the same.
        this.theme = bundle.getInt("theme");
        this.requestCode = bundle.getInt("requestCode");
        this.permissions = bundle.getStringArray("permissions");
    }
}
