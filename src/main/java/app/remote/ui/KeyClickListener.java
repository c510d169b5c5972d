/*
 * Turns a tap on a remote key into a key code sent to the device. The action fixed at construction
 * picks one code in onClick. Every branch gives haptic feedback on the tapped view, sends the code
 * through the RemoteConnection obtained for the fragment's activity, then calls the fragment's
 * countClickAd so the tap also counts toward interstitial ads.
 */
package app.remote.ui;

import android.view.HapticFeedbackConstants;
import android.view.View;

import app.remote.pairing.RemoteConnection;

/**
 * One listener class for every remote key. action selects the code passed to sendKeyAsync.
 */
public final class KeyClickListener implements View.OnClickListener {
    /**
     * Actions 0 to 10 have codes of their own; any other value, including 11 and negatives, falls
     * to default and sends 16.
     */
    public final int action;

    public final RemoteControlFragment fragment;

    public KeyClickListener(RemoteControlFragment remoteControlFragment, int action) {
        this.action = action;
        this.fragment = remoteControlFragment;
    }

    @Override
    public final void onClick(View view) {
        // Mapping: 0 sends 7, 1 sends 82, 2 sends 178, and 3 to 10 send the action plus 5, so 3
        // sends 8 and 10 sends 15. For example, RemoteControlFragment builds digit1 with action 3,
        // which sends 8, and digit9 with action 11, which reaches default.
        switch (this.action) {
            case 0: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteControlFragment remoteControlFragment = this.fragment;
                // sendKeyAsync is called before countClickAd and unconditionally, so the key goes
                // out whatever the ad step then does.
                RemoteConnection.getInstance(remoteControlFragment.getActivity()).sendKeyAsync(7);
                remoteControlFragment.countClickAd();
                return;
            }
            case 1: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteControlFragment remoteControlFragment = this.fragment;
                RemoteConnection.getInstance(remoteControlFragment.getActivity()).sendKeyAsync(82);
                remoteControlFragment.countClickAd();
                return;
            }
            case 2: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteControlFragment remoteControlFragment = this.fragment;
                RemoteConnection.getInstance(remoteControlFragment.getActivity()).sendKeyAsync(178);
                remoteControlFragment.countClickAd();
                return;
            }
            case 3: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteControlFragment remoteControlFragment = this.fragment;
                RemoteConnection.getInstance(remoteControlFragment.getActivity()).sendKeyAsync(8);
                remoteControlFragment.countClickAd();
                return;
            }
            case 4: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteControlFragment remoteControlFragment = this.fragment;
                RemoteConnection.getInstance(remoteControlFragment.getActivity()).sendKeyAsync(9);
                remoteControlFragment.countClickAd();
                return;
            }
            case 5: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteControlFragment remoteControlFragment = this.fragment;
                RemoteConnection.getInstance(remoteControlFragment.getActivity()).sendKeyAsync(10);
                remoteControlFragment.countClickAd();
                return;
            }
            case 6: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteControlFragment remoteControlFragment = this.fragment;
                RemoteConnection.getInstance(remoteControlFragment.getActivity()).sendKeyAsync(11);
                remoteControlFragment.countClickAd();
                return;
            }
            case 7: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteControlFragment remoteControlFragment = this.fragment;
                RemoteConnection.getInstance(remoteControlFragment.getActivity()).sendKeyAsync(12);
                remoteControlFragment.countClickAd();
                return;
            }
            case 8: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteControlFragment remoteControlFragment = this.fragment;
                RemoteConnection.getInstance(remoteControlFragment.getActivity()).sendKeyAsync(13);
                remoteControlFragment.countClickAd();
                return;
            }
            case 9: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteControlFragment remoteControlFragment = this.fragment;
                RemoteConnection.getInstance(remoteControlFragment.getActivity()).sendKeyAsync(14);
                remoteControlFragment.countClickAd();
                return;
            }
            case 10: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteControlFragment remoteControlFragment = this.fragment;
                RemoteConnection.getInstance(remoteControlFragment.getActivity()).sendKeyAsync(15);
                remoteControlFragment.countClickAd();
                return;
            }
            // Reached by action 11, which RemoteControlFragment gives to digit9, and by every
            // value outside 0 to 10.
            default: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                RemoteControlFragment remoteControlFragment = this.fragment;
                RemoteConnection.getInstance(remoteControlFragment.getActivity()).sendKeyAsync(16);
                remoteControlFragment.countClickAd();
                return;
            }
        }
    }
}
