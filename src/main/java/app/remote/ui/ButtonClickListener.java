/*
 * Handles clicks for every RemoteFragment button, choosing the action from the mode number given
 * at construction. Most modes give haptic feedback and then take one of two paths. When
 * DeviceManager reports the remote enabled, showAdIfDue counts the tap and a numeric key code goes
 * out through RemoteConnection. Otherwise RemoteFragment.sendKey sends a key name and counts the
 * tap itself. Modes 10, 16 and 17 are gated on AdManager.shouldSkipAds and open PremiumActivity
 * for other users. RemoteFragment.onCreateView decides which mode each button gets, so the two
 * must stay in step.
 */
package app.remote.ui;

import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Toast;

import compat.PermissionChecker;

import app.ads.AdManager;
import app.ads.DeviceManager;
import app.remote.pairing.RemoteConnection;

import com.gartavio.tclremote.InputActivity;
import com.gartavio.tclremote.PremiumActivity;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value without its own case, such as 20 for the left
     * arrow, takes the default branch.
     */
    public final int mode;
    /**
     * Host fragment whose device IP, ad counter, recording flag and voice methods the branches
     * use.
     */
    public final RemoteFragment fragment;

    public ButtonClickListener(RemoteFragment remoteFragment, int mode) {
        this.mode = mode;
        this.fragment = remoteFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            // Right arrow; onCreateView assigns this mode only when isRemoteEnabled is true, so
            // this branch has no named-key fallback.
            case 0: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                // The tap is counted toward the interstitial interval before the key is sent, so a
                // due ad appears on the same tap.
                remoteFragment.showAdIfDue();
                RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(22);
                return;
            }
            case 1: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                // Modes 1 to 9 and 15 share this shape: with the remote enabled the numeric code
                // is sent, otherwise the key name goes through sendKey, which needs a saved device
                // IP and calls showAdIfDue itself, so each tap counts once either way.
                if (DeviceManager.getInstance(remoteFragment.getActivity()).isRemoteEnabled()) {
                    remoteFragment.showAdIfDue();
                    RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(23);
                    return;
                }
                remoteFragment.sendKey("Select");
                return;
            }
            case 2: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                if (DeviceManager.getInstance(remoteFragment.getActivity()).isRemoteEnabled()) {
                    remoteFragment.showAdIfDue();
                    RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(26);
                    return;
                }
                remoteFragment.sendKey("Power");
                return;
            }
            case 3: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                if (DeviceManager.getInstance(remoteFragment.getActivity()).isRemoteEnabled()) {
                    remoteFragment.showAdIfDue();
                    RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(4);
                    return;
                }
                remoteFragment.sendKey("Back");
                return;
            }
            case 4: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                if (DeviceManager.getInstance(remoteFragment.getActivity()).isRemoteEnabled()) {
                    remoteFragment.showAdIfDue();
                    RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(3);
                    return;
                }
                remoteFragment.sendKey("Home");
                return;
            }
            case 5: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                if (DeviceManager.getInstance(remoteFragment.getActivity()).isRemoteEnabled()) {
                    remoteFragment.showAdIfDue();
                    RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(4);
                    return;
                }
                remoteFragment.sendKey("InstantReplay");
                return;
            }
            case 6: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                if (DeviceManager.getInstance(remoteFragment.getActivity()).isRemoteEnabled()) {
                    remoteFragment.showAdIfDue();
                    RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(284);
                    return;
                }
                remoteFragment.sendKey("Info");
                return;
            }
            case 7: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                if (DeviceManager.getInstance(remoteFragment.getActivity()).isRemoteEnabled()) {
                    remoteFragment.showAdIfDue();
                    RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(88);
                    return;
                }
                remoteFragment.sendKey("Rev");
                return;
            }
            case 8: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                if (DeviceManager.getInstance(remoteFragment.getActivity()).isRemoteEnabled()) {
                    remoteFragment.showAdIfDue();
                    RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(87);
                    return;
                }
                remoteFragment.sendKey("Fwd");
                return;
            }
            case 9: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                if (DeviceManager.getInstance(remoteFragment.getActivity()).isRemoteEnabled()) {
                    remoteFragment.showAdIfDue();
                    RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(85);
                    return;
                }
                remoteFragment.sendKey("Play");
                return;
            }
            // Premium button: users who already skip ads get a long toast (duration 1 is
            // LENGTH_LONG) instead of the purchase screen, and there is no haptic feedback here.
            case 10:
                if (AdManager.getInstance().shouldSkipAds(this.fragment.getActivity())) {
                    Toast.makeText(this.fragment.getContext(), "You are already premium!", 1).show();
                    return;
                } else {
                    this.fragment.startActivity(new Intent(this.fragment.getActivity(), PremiumActivity.class));
                    return;
                }
            // Volume buttons use key names only while the remote is disabled; onCreateView wires
            // modes 13 and 14 otherwise.
            case 11:
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                this.fragment.sendKey("VolumeUp");
                return;
            case 12:
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                this.fragment.sendKey("VolumeDown");
                return;
            // Like 14, 18, 19 and the default, this sends a code with no enabled check, because
            // only the remote-enabled wiring reaches it.
            case 13: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                remoteFragment.showAdIfDue();
                RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(24);
                return;
            }
            case 14: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                remoteFragment.showAdIfDue();
                RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(25);
                return;
            }
            case 15: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                if (DeviceManager.getInstance(remoteFragment.getActivity()).isRemoteEnabled()) {
                    remoteFragment.showAdIfDue();
                    RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(164);
                    return;
                }
                remoteFragment.sendKey("VolumeMute");
                return;
            }
            // Voice is a premium feature; other users are sent to PremiumActivity instead.
            case 16:
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (AdManager.getInstance().shouldSkipAds(this.fragment.getActivity())) {
                    RemoteFragment remoteFragment = this.fragment;
                    // Without microphone permission (0 is PERMISSION_GRANTED) the request is made
                    // with code 200 and nothing is recorded yet; onRequestPermissionsResult
                    // repeats the toggle once it is granted.
                    if (PermissionChecker.checkSelfPermission(remoteFragment.getContext(), "android.permission.RECORD_AUDIO") != 0) {
                        remoteFragment.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 200);
                        return;
                    } else if (remoteFragment.recording ^= true) {
                        remoteFragment.startVoice();
                        return;
                    } else {
                        remoteFragment.stopVoice();
                        return;
                    }
                } else {
                    this.fragment.startActivity(new Intent(this.fragment.getActivity(), PremiumActivity.class));
                    return;
                }
            // Text input opens InputActivity for premium users only, with no haptic feedback.
            case 17:
                if (AdManager.getInstance().shouldSkipAds(this.fragment.getActivity())) {
                    this.fragment.startActivity(new Intent(this.fragment.getActivity(), InputActivity.class));
                    return;
                } else {
                    this.fragment.startActivity(new Intent(this.fragment.getActivity(), PremiumActivity.class));
                    return;
                }
            case 18: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                remoteFragment.showAdIfDue();
                RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(20);
                return;
            }
            case 19: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                remoteFragment.showAdIfDue();
                RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(19);
                return;
            }
            // Mode 20, the left arrow when the remote is enabled, lands here, as would any
            // unlisted mode.
            default: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteFragment remoteFragment = this.fragment;
                remoteFragment.showAdIfDue();
                RemoteConnection.getInstance(remoteFragment.getActivity()).sendKeyAsync(21);
                return;
            }
        }
    }
}
