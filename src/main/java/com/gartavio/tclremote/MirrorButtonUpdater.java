/*
 * Sets the label of MirroringActivity's action button. Mode 0 shows STOP while DeviceManager
 * reports mirroring and START otherwise; any other mode always shows STOP.
 */
package com.gartavio.tclremote;

import app.ads.DeviceManager;

public final class MirrorButtonUpdater implements Runnable {

    public final MirroringActivity activity;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (DeviceManager.getInstance(activity).mirroring) activity.actionButton.setText("STOP");
                else activity.actionButton.setText("START");
                return;
            default:
                activity.actionButton.setText("STOP");
        }
    }

    public MirrorButtonUpdater(MirroringActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
