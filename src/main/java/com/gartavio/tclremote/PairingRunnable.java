/*
 * Runs one step of device pairing for SearchActivity. Mode 0 builds the pairing-code dialog and
 * keeps it in the activity's pairingDialog, wiring OK and Cancel to DialogButtonListener modes 1
 * and 0. The dialog is shown unless the activity is finishing. Any other mode asks the activity to
 * connect the given device.
 */
package com.gartavio.tclremote;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.connectsdk.device.ConnectableDevice;

import app.net.task.DelayedTask;

public final class PairingRunnable implements Runnable {

    public final SearchActivity activity;
    public final ConnectableDevice device;
    public final int mode;

    public PairingRunnable(SearchActivity activity, ConnectableDevice device, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.device= device;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final EditText pinCode = new EditText(activity);
                // The visible-password input type shows the code as it is typed, and the AllCaps
                // filter turns letters to upper case.
                pinCode.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.AllCaps();
                pinCode.setFilters(filters);
                pinCode.requestFocus();
                final InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                activity.pairingDialog = new AlertDialog.Builder(activity)
                        .setTitle("Enter Pairing Code from your TV")
                        .setView(pinCode)
                        .setPositiveButton("OK", new DialogButtonListener(this, pinCode, inputMgr))
                        .setNegativeButton("Cancel", new DialogButtonListener(this, inputMgr, pinCode))
                        .create();

                if (!activity.isFinishing()) {
                    // Back presses and outside touches do not close the dialog, so the user ends
                    // it through OK or Cancel.
                    activity.pairingDialog.setCancelable(false);
                    activity.pairingDialog.show();
                    // new Handler() uses the calling thread's Looper, so mode 0 must run on a
                    // looper thread such as the main thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new DelayedTask(inputMgr, 26), 200); // миллисекунды
                }
                return;
            default:
                activity.connectDevice(device);
        }
    }
}
