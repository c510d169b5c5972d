/*
 * Handles OK on the PIN dialog: it hides the keyboard, sends the Select key to the task's device
 * and reopens the installing step.
 */
package app.ads;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class PinInputClickListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final DialogTask dialogTask;

    public PinInputClickListener(DialogTask dialogTask, EditText editText) {
        this.dialogTask = dialogTask;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogTask task = this.dialogTask;
        ((InputMethodManager) task.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        DeviceManager.getInstance(RokuManager.appContext).sendKey(task.ip, "Select");
        // A fresh step-2 task shows the installing dialog again, which schedules another device
        // check seven seconds later.
        task.activity.runOnUiThread(new DialogTask(task.owner, task.ip, task.activity, task.callback, 2));
    }
}
