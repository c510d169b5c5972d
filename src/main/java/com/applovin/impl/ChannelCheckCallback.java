/*
 * Decides whether the mirroring channel is on the TV by scanning RokuManager's shared channel list
 * rather than the response, then hands the answer to checked. Both onResponse and onFailure end in
 * checked, so a failed request counts as not installed and leads to another try while the dialog
 * shows. checked moves to the main thread, where the dialog's state is read and the next step is
 * posted.
 */
package com.applovin.impl;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

import app.ads.DeviceManager;
import app.ads.DialogTask;
import app.ads.RokuManager;
import app.ads.TaskRunnable;
import app.main.MultiFacade;
import app.roku.RokuApp;
import http.HttpCall;
import http.HttpCallback;
import http.HttpResponse;

/**
 * Answer of a check of the TV's channels; kind 6 is the check that TaskRunnable kind 0 makes while
 * the "installing channel" dialog shows. Once the mirroring channel is there, that dialog gives way
 * to the "channel installed" one; until then the check is made again every 7 s while the dialog
 * shows.
 */
public final class ChannelCheckCallback implements HttpCallback {
    public final TaskRunnable owner;
    public final String ip;
    public final MultiFacade callback;
    public final AlertDialog dialog;
    public final int kind;

    public ChannelCheckCallback(TaskRunnable owner, String ip, MultiFacade callback, AlertDialog dialog, int kind) {
        this.owner = owner;
        this.ip = ip;
        this.callback = callback;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onFailure(HttpCall call, IOException e) {
        checked(false);
    }

    @Override
    public final void onResponse(HttpCall call, HttpResponse response) {
        boolean installed = false;
        List apps = RokuManager.getInstance(RokuManager.appContext).channels;
        // The shared list is locked while it is scanned; any app id that contains MIRROR_CHANNEL
        // as a substring counts.
        synchronized (apps) {
            for (Object app : apps) {
                if (((RokuApp) app).id.contains(DeviceManager.MIRROR_CHANNEL)) {
                    installed = true;
                }
            }
        }
        checked(installed);
    }

    /** On the main thread: the next dialog when installed, else another check while the dialog shows. */
    public final void checked(boolean installed) {
        // owner.payload must be a DialogTask; its owner and activity carry into the next dialog or
        // the retry.
        DialogTask task = (DialogTask) owner.payload;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            // A dialog that is already closed ends the loop, with no next dialog and no further
            // check.
            if (!dialog.isShowing()) {
                return;
            }
            if (installed) {
                dialog.dismiss();
                new DialogTask(task.owner, ip, task.activity, callback, 1).run();
            } else {
                main.postDelayed(new TaskRunnable(0, task, dialog), 7000L);
            }
        });
    }
}
