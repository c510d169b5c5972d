/*
 * Runnable that shows one step of the channel install flow as a dialog, chosen by step. Step 0
 * offers to install the channel, 1 confirms it is installed, 2 shows the installing message and
 * posts a device check seven seconds later, and any other step asks for a PIN. Button listeners
 * carry this task, so PinInputClickListener and the delayed check can reuse its ip, activity and
 * callback to start the next step.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;

import app.main.MultiFacade;
import com.gartavio.tclremote.InputTextWatcher;
import com.gartavio.tclremote.R;

public final class DialogTask implements Runnable {
    public final String ip;
    public final MultiFacade callback;
    public final Activity activity;
    public final RokuManager owner;
    public final int step;

    public DialogTask(RokuManager owner, Activity activity, String ip, MultiFacade callback, int step) {
        this.step = step;
        this.owner = owner;
        this.activity = activity;
        this.ip = ip;
        this.callback = callback;
    }

    /**
     * Fills the same fields as the other constructor; only the order of ip and activity
     * differs.
     */
    public DialogTask(RokuManager owner, String ip, Activity activity, MultiFacade callback, int step) {
        this.step = step;
        this.owner = owner;
        this.ip = ip;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                // Every dialog is built from the static RokuManager.appContext rather than the
                // stored activity. Cancel buttons get a null listener, so they only dismiss the
                // dialog.
                new AlertDialog.Builder(RokuManager.appContext)
                        .setTitle(RokuManager.appContext.getString(R.string.install_channel))
                        .setCancelable(false)
                        .setMessage(RokuManager.appContext.getString(R.string.install_channel_message))
                        .setPositiveButton(RokuManager.appContext.getString(R.string.install_channel), new com.facebook.login.ChannelDialogClickListener(this, 2))
                        .setNegativeButton(RokuManager.appContext.getString(R.string.cancel), null).create().show();
                return;
            case 1:
                new AlertDialog.Builder(RokuManager.appContext)
                        .setTitle(RokuManager.appContext.getString(R.string.channel_installed))
                        .setCancelable(false)
                        .setMessage(RokuManager.appContext.getString(R.string.channel_installed_message))
                        .setPositiveButton(RokuManager.appContext.getString(R.string.ok), new com.facebook.login.ChannelDialogClickListener(this, 3)).create().show();
                return;
            case 2:
                AlertDialog dialog = new AlertDialog.Builder(RokuManager.appContext)
                        .setTitle(RokuManager.appContext.getString(R.string.installing_channel))
                        .setCancelable(false)
                        .setMessage(RokuManager.appContext.getString(R.string.installing_channel_message))
                        .setPositiveButton(RokuManager.appContext.getString(R.string.tv_asks_pin), new com.facebook.login.ChannelDialogClickListener(this,4))
                        .setNegativeButton(RokuManager.appContext.getString(R.string.cancel), null).create();
                dialog.show();
                // A TaskRunnable of kind 0 runs on the main looper seven seconds after the dialog
                // shows, carrying this task and the dialog so the check result can reach it.
                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(0, this, dialog), 7000L);
                return;
            default:
                // Numeric input of up to four digits
                EditText editText = new EditText(RokuManager.appContext);
                editText.setHint(R.string.pin_hint);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                editText.requestFocus();
                // Density converts dp padding to pixels; at density 2.0 the input gets 38, 10, 28
                // and 10 px on the left, top, right and bottom.
                float density = this.activity.getResources().getDisplayMetrics().density;
                AlertDialog dialog2 = new AlertDialog.Builder(RokuManager.appContext)
                        .setTitle(RokuManager.appContext.getString(R.string.enter_pin))
                        .setCancelable(false)
                        .setMessage(RokuManager.appContext.getString(R.string.enter_pin_message))
                        .setPositiveButton(RokuManager.appContext.getString(R.string.ok), new PinInputClickListener(this, editText))
                        .setNegativeButton(RokuManager.appContext.getString(R.string.cancel), null).create();
                dialog2.setView(editText, (int) (19.0f * density), (int) (5.0f * density), (int) (14.0f * density), (int) (5.0f * density));
                // Asks for the soft keyboard as soon as the window shows, since the field is the
                // only input on the dialog.
                dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog2.show();
                // Added after show, so the watcher sees only what the user types.
                editText.addTextChangedListener(new InputTextWatcher(this.ip, 1));
        }
    }
}
