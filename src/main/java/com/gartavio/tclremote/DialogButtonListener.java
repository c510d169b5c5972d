/*
 * Button handler for two kinds of dialog, chosen by mode; its three untyped fields mean different
 * things in each. Modes 0 and 1 serve PairingRunnable's pairing-code dialog, with holder the
 * PairingRunnable, view the code EditText and inputManager the keyboard manager. Mode 1 (OK) hands
 * the code to the waiting PairingThread, and mode 0 (Cancel) releases the remote connection and
 * disconnects the device. Mode 2 comes from the no-argument constructor and serves a permission
 * rationale dialog; the caller must set view to a DialogArguments, inputManager to the Fragment or
 * Activity host, and holder to the BaseActivity told of a refusal.
 */
package com.gartavio.tclremote;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.vincent.filepicker.activity.BaseActivity;

import java.util.Arrays;
import java.util.List;

import app.dialog.DialogArguments;
import app.dialog.PickerHost;
import app.permission.PermissionHelper;
import app.remote.pairing.PairingThread;
import app.remote.pairing.RemoteConnection;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public Object holder;
    public Object view;
    public Object inputManager;
    public final int mode;

    public DialogButtonListener() {
        mode = 2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                IBinder token = ((EditText) view).getWindowToken();
                ((InputMethodManager) inputManager).hideSoftInputFromWindow(token, 0);
                RemoteConnection.getInstance(((PairingRunnable)holder).activity).release();
                ((PairingRunnable)holder).device.disconnect();
                return;

            case 1:
                // An empty code is not passed on; the keyboard is hidden either way.
                if(((EditText)view).getText().toString().length() > 0){
                    RemoteConnection connection = RemoteConnection.getInstance(((PairingRunnable)holder).activity);
                    String code = ((EditText)view).getText().toString();
                    PairingThread pairingThread = connection.pairingThread;
                    if (pairingThread != null) {
                        // hand the entered code to the waiting pairing thread
                        synchronized (pairingThread) {
                            // The secret is written under the thread's monitor and notify wakes
                            // the waiting thread. A secret that is already set is left alone, so a
                            // second OK cannot replace it.
                            if (pairingThread.secret == null) {
                                pairingThread.secret = code;
                                pairingThread.notify();
                            }
                        }
                    }
                }
                ((InputMethodManager) inputManager).hideSoftInputFromWindow(((EditText) (view)).getWindowToken(), 0);
                return;
            default:
                DialogArguments args = (DialogArguments) view;
                int requestCode = args.requestCode;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    String[] permissions = (String[]) args.permissions;

                    Object mHost = inputManager;
                    // A Fragment host is checked before an Activity host; any other host,
                    // including null, throws.
                    if (mHost instanceof Fragment) {
                        ((Fragment) mHost).requestPermissions(permissions, requestCode);
                    } else if (mHost instanceof Activity) {
                        PermissionHelper.forActivity(((Activity) (mHost))).requestPermissions(requestCode, permissions);
                    } else {
                        throw new RuntimeException("Host must be an Activity or Fragment!");
                    }
                } else {
                    if (holder != null) {
                        PickerHost mHost = (PickerHost) holder;
                        List<String> permissionMap = Arrays.asList((String[]) args.permissions);
                        ((BaseActivity) mHost).onPermissionsDenied(requestCode, permissionMap);
                    }
                }
        }
    }

    /**
     * Parameter order picks the mode: EditText before InputMethodManager builds mode 1 for the OK
     * button, and the overload below with the order swapped builds mode 0 for Cancel.
     */
    public DialogButtonListener(PairingRunnable pairingRunnable, EditText pinCode, InputMethodManager mgr) {
        mode = 1;
        holder = pairingRunnable;
        view = pinCode;
        inputManager = mgr;
    }

    public DialogButtonListener(PairingRunnable pairingRunnable, InputMethodManager mgr, EditText pinCode) {
        mode = 0;
        holder = pairingRunnable;
        inputManager = mgr;
        view = pinCode;
    }
}
