/*
 * Dispatches a dialog button press on the stored kind: it sends a key to the TV at task.ip,
 * relaunches the channel through task.owner, or queues a follow-up DialogTask on the activity's UI
 * thread. Each follow-up DialogTask copies owner, ip, activity and callback from the current one,
 * so the whole dialog chain works on the same TV and reports to the same callback.
 */
package com.facebook.login;

import android.content.DialogInterface;

import app.ads.DeviceManager;
import app.ads.DialogTask;
import app.ads.RokuManager;

/**
 * Button listener of the mirroring channel dialogs (DialogTask); kind picks the step. Kind 2
 * ("Install") presses Select on the channel's store page that the TV shows and waits for the
 * install; kind 3 (the channel is there) launches mirroring again; kind 4 asks for the TV's PIN.
 */
public final class ChannelDialogClickListener implements DialogInterface.OnClickListener {
    public final DialogTask task;
    public final int kind;

    public ChannelDialogClickListener(DialogTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogTask task = this.task;
        switch (kind) {
            case 2:
                DeviceManager.getInstance(RokuManager.appContext).sendKey(task.ip, "Select");
                // Select is sent before the next dialog is queued, and that dialog is again of
                // kind 2; the which argument is never read, so every button of a dialog acts the
                // same.
                task.activity.runOnUiThread(new DialogTask(task.owner, task.ip, task.activity, task.callback, 2));
                return;
            case 3:
                task.owner.launchChannel(task.activity, task.ip, task.callback);
                return;
            // Every kind other than 2 and 3, 4 included, ends here and queues a kind 3 DialogTask.
            default:
                task.activity.runOnUiThread(new DialogTask(task.owner, task.ip, task.activity, task.callback, 3));
        }
    }
}
