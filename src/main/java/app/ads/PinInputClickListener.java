package app.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.main.MultiFacade;

public final class PinInputClickListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final DialogTask dialogTask;

    public PinInputClickListener(DialogTask arg, EditText editText) {
        this.dialogTask = arg;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface arg, int arg2) {
        // Hides the keyboard using the field's window token, then sends the device a Select key.
        DialogTask task = this.dialogTask;
        ((InputMethodManager) task.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        DeviceManager.getInstance(RokuManager.appContext).sendKey(task.input, "Select");
        RokuManager rokuManager = task.owner;
        Activity activity = task.activity;
        String me = task.input;
        MultiFacade cb = task.callback;
        // Step 2 shows the next dialog, and runOnUiThread keeps it on the main thread.
        activity.runOnUiThread(new DialogTask(rokuManager, me, activity, cb, 2));
    }
}
