/*
 * Turns a held arrow button into separate press and release events when the remote is disabled.
 * ACTION_DOWN gives haptic feedback and calls RemoteFragment.pressKey, and ACTION_UP or
 * ACTION_CANCEL calls releaseKey. The mode picks the key: 0 Down, 1 Right, 2 Left, anything else
 * Up.
 */
package app.remote.ui;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    public final int mode;
    public final RemoteFragment fragment;

    public TouchListener(RemoteFragment remoteFragment, int mode) {
        this.mode = mode;
        this.fragment = remoteFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Every path returns false, so the button's own touch handling still runs; a clickable
        // ImageButton consumes ACTION_DOWN, so its later UP and CANCEL events still reach this
        // listener.
        switch (this.mode) {
            case 0: {
                int action = motionEvent.getAction();
                RemoteFragment remoteFragment = this.fragment;
                // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 ACTION_CANCEL, which releases the key
                // as well. Every other action, such as a move, sends nothing.
                if (action != 0) {
                    // A cancel, as when a parent view takes over the gesture, also releases the
                    // key, so the TV is not left with it held down.
                    if (action == 1 || action == 3) {
                        remoteFragment.releaseKey("Down");
                        return false;
                    }
                } else {
                    // Haptic feedback comes only on press; the release path gives none, and only
                    // releaseKey counts toward ads.
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    remoteFragment.pressKey("Down");
                    return false;
                }
                break;
            }
            case 1: {
                int action = motionEvent.getAction();
                RemoteFragment remoteFragment = this.fragment;
                if (action != 0) {
                    if (action == 1 || action == 3) {
                        remoteFragment.releaseKey("Right");
                        return false;
                    }
                } else {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    remoteFragment.pressKey("Right");
                    return false;
                }
                break;
            }
            case 2: {
                int action = motionEvent.getAction();
                RemoteFragment remoteFragment = this.fragment;
                if (action != 0) {
                    if (action == 1 || action == 3) {
                        remoteFragment.releaseKey("Left");
                        return false;
                    }
                } else {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    remoteFragment.pressKey("Left");
                    return false;
                }
                break;
            }
            default: {
                int action = motionEvent.getAction();
                RemoteFragment remoteFragment = this.fragment;
                if (action != 0) {
                    if (action == 1 || action == 3) {
                        remoteFragment.releaseKey("Up");
                        return false;
                    }
                } else {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    remoteFragment.pressKey("Up");
                    return false;
                }
                break;
            }
        }
        return false;
    }
}
