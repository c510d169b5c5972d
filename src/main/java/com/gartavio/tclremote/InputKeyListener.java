/*
 * Turns Enter in InputActivity's field into a key press on the TV. A device with voice input gets
 * KEYCODE_ENTER through RemoteConnection, and the input screen closes. Any other device gets a
 * Select key sent to the saved device IP, if one is stored.
 */
package com.gartavio.tclremote;

import android.view.KeyEvent;
import android.view.View;

import app.media.RemoteSettings;
import app.ads.DeviceManager;
import app.remote.pairing.RemoteConnection;

public final class InputKeyListener implements View.OnKeyListener {


    public final InputActivity activity;

    public InputKeyListener(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case  KeyEvent.KEYCODE_ENTER:
                    if (DeviceManager.getInstance(activity).supportsVoiceInput())
                    {

                        RemoteConnection.getInstance(activity).sendKeyAsync(KeyEvent.KEYCODE_ENTER);
                        activity.finish();
                    }
                    else {
                        String ip = RemoteSettings.getInstance(activity).getDeviceIp();
                        if(ip!=null && ip.length() > 0)
                            DeviceManager.getInstance(activity).sendKey(ip, "Select");

                    }
                    // Enter is consumed on key down. Key up and every other key return false, so
                    // the field handles them itself.
                    return true;
            }
        }
        return false;
    }
}
