/*
 * Tells typing from deleting by comparing each edit's length with the length saved just before it,
 * then sends the new characters or a delete key to the TV. Mode 0 serves InputActivity and picks a
 * channel per device: RemoteConnection for voice-input devices, with or without protobuf, or else
 * text and Backspace commands that DeviceManager sends to the saved IP. Other modes send
 * DeviceManager commands straight to the IP given as target.
 */
package com.gartavio.tclremote;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import app.media.RemoteSettings;
import app.ads.DeviceManager;
import app.ads.RokuManager;
import app.ads.TaskRunnable;
import app.remote.pairing.RemoteConnection;
import app.remote.pairing.TextSender;

/**
 * Forwards each edit to the TV: the characters it inserts, or a delete key. In mode 0 target is an
 * InputActivity; in other modes it is the device IP as a String.
 */
public final class InputTextWatcher implements TextWatcher {

    /**
     * Length of the text before the current edit; beforeTextChanged sets it and onTextChanged
     * reads it.
     */
    public int previousLength;
    public final Object target;
    public final int mode;

    public InputTextWatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (mode) {
            case 0:
                previousLength = s.length();
                return;
            default:
                previousLength = s.length();
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
                // Index of the first newly typed character when appending. For "ab" to "abcd", start
                // is 2, before is 0 and count 2, so "cd" is sent.
                int cursorPosition = start + before;
                String input = s.toString();
                InputActivity activity = (InputActivity) target;

                if (DeviceManager.getInstance(activity).supportsVoiceInput()) {

                    // Longer text sends only the inserted span; otherwise one delete key is sent.
                    if (s.length() > previousLength) {
                        // Both channels send from a new thread, not from the UI thread running
                        // this callback. The protobuf sender also gets the whole current text of
                        // the field.
                        if (RemoteConnection.getInstance(activity).useProtobuf)
                            new Thread(new TextSender(RemoteConnection.getInstance(activity), activity.inputField.getText().toString(), s.subSequence(cursorPosition, start + count).toString())).start();
                        else {
                            new Thread(new TaskRunnable(1, RemoteConnection.getInstance(activity), s.subSequence(cursorPosition, start + count).toString())).start();
                        }
                    } else {
                        RemoteConnection.getInstance(activity).sendKeyAsync(KeyEvent.KEYCODE_DEL);
                    }
                } else {
                    if (input.length() > previousLength) {
                        // A failure to send text is ignored, so typing goes on without an error;
                        // the Backspace branch has no such guard.
                        try {
                            String ip = RemoteSettings.getInstance(activity).getDeviceIp();
                            if (ip != null && ip.length() > 0)
                                DeviceManager.getInstance(activity).sendText(ip, s.subSequence(cursorPosition, start + count).toString());
                        } catch (Exception ignored) {
                        }
                    } else {
                        String ip = RemoteSettings.getInstance(activity).getDeviceIp();
                        if (ip != null && ip.length() > 0)
                            DeviceManager.getInstance(activity).sendKey(ip, "Backspace");
                    }
                }
                return;
            default:
                cursorPosition = start + before;
                input = s.toString();
                // Outside mode 0 the target is the IP itself, and DeviceManager is obtained with
                // RokuManager's static appContext, so no activity is needed.
                String ip = (String) target;
                if (input.length() > previousLength) {
                    try {
                        DeviceManager.getInstance(RokuManager.appContext).sendText(ip, s.subSequence(cursorPosition, start + count).toString());
                    } catch (Exception ignored) {
                    }
                } else {
                    DeviceManager.getInstance(RokuManager.appContext).sendKey(ip, "Backspace");
                }
        }
    }

    private void clearEditable(Editable editable) {
    }

    private void applyEditable(Editable editable) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
