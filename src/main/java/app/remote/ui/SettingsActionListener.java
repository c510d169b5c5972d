/*
 * Carries out the settings screen's actions for a SettingsFragment, chosen by an index from 0 to
 * 6; any other index does nothing. Index 0 closes every connection path, clears the saved device
 * and opens device search. The other indexes open the premium screen, start a billing load, open a
 * mail link, share, open the store listing, or show privacy options.
 */
package app.remote.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.gartavio.tclremote.PremiumActivity;
import com.gartavio.tclremote.SearchActivity;

import app.ads.AdManager;
import app.ads.ConsentManager;
import app.ads.DeviceManager;
import app.ads.EcpWebSocketClient;
import app.ads.ItemState;
import app.media.RemoteSettings;
import app.remote.pairing.RemoteConnection;

public final class SettingsActionListener implements ItemState {
    public final SettingsFragment host;

    public SettingsActionListener(SettingsFragment settingsFragment) {
        this.host = settingsFragment;
    }

    @Override
    public final void onAction(int i) {
        SettingsFragment settingsFragment = this.host;
        // Forget the current TV. The active link is closed first: RemoteConnection when the remote
        // is enabled, otherwise the DeviceManager worker thread and its shared source and sink.
        // The ECP socket and connected device are closed next, and only then is the saved IP
        // cleared.
        if (i == 0) {
            if (DeviceManager.getInstance(settingsFragment.getContext()).isRemoteEnabled()) {
                RemoteConnection.getInstance(settingsFragment.getContext()).release();
            } else {
                DeviceManager deviceManager = DeviceManager.getInstance(settingsFragment.getContext());
                DeviceManager.workerSource = null;
                DeviceManager.workerSink = null;
                deviceManager.workerRunning = false;
                Thread workerThread = deviceManager.workerThread;
                if (workerThread != null) {
                    workerThread.interrupt();
                    deviceManager.workerThread = null;
                }
            }
            // The ECP web socket session of held keys ends too, so the next TV's opens its own.
            EcpWebSocketClient ecp = EcpWebSocketClient.getInstance(settingsFragment.getContext());
            // 1000 is the WebSocket normal-closure code.
            if (ecp.webSocket != null) ecp.webSocket.closeInternal(1000, null);
            ecp.webSocket = null;
            ecp.connected = false;
            // With socketReady cleared, the next pressKey or releaseKey reconnects and queues
            // instead of writing to the closed socket.
            DeviceManager.getInstance(settingsFragment.getContext()).socketReady = false;
            if (DeviceManager.getInstance(settingsFragment.getContext()).hasConnectedDevice()) {
                DeviceManager deviceManager = DeviceManager.getInstance(settingsFragment.getContext());
                if (deviceManager.device != null && deviceManager.device.isConnected()) {
                    deviceManager.device.disconnect();
                    deviceManager.device = null;
                }
            }
            SharedPreferences.Editor edit = ((SharedPreferences) RemoteSettings.getInstance(settingsFragment.getContext()).target).edit();
            // An empty IP is what sendKey, pressKey, releaseKey and showAdIfDue treat as no
            // device. commit writes synchronously, so the IP is cleared before SearchActivity
            // starts.
            edit.putString("deviceIp", "");
            edit.commit();
            DeviceManager.getInstance(settingsFragment.getContext()).searchRequested = true;
            settingsFragment.startActivity(new Intent(settingsFragment.getActivity(), SearchActivity.class));
        } else if (i == 1) {
            if (AdManager.getInstance().shouldSkipAds(settingsFragment.getActivity())) {
                Toast.makeText(settingsFragment.getContext(), "You are already premium!", 1).show();
            } else {
                settingsFragment.startActivity(new Intent(settingsFragment.getActivity(), PremiumActivity.class));
            }
        } else if (i == 2) {
            if (AdManager.getInstance().billingHelper != null) {
                // Skipped silently when no billing helper exists; a RemoteSettings built on this
                // fragment with mode 3 is passed to load.
                AdManager.getInstance().billingHelper.load(new RemoteSettings(settingsFragment, 3));
            }
        } else if (i == 3) {
            // Opens a mail link to support through the fragment's openUrl helper.
            SettingsFragment.openUrl(settingsFragment, "mailto:support@tvremote.example");
        } else if (i == 4) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            // Plain-text share of a promotional message with the store link, offered through the
            // system chooser.
            intent.putExtra("android.intent.extra.TEXT", "Control your Smart TV from Android device. https://play.google.com/store/apps/details?id=com.example.tvremote");
            settingsFragment.startActivity(Intent.createChooser(intent, "Share"));
        } else if (i == 5) {
            SettingsFragment.openUrl(settingsFragment, "https://play.google.com/store/apps/details?id=com.example.tvremote");
        } else if (i == 6) {
            ConsentInformation consentInformation = ConsentManager.getInstance(settingsFragment.getContext()).consentInformation;
            // The form is shown only when the consent SDK reports privacy options as REQUIRED; the
            // dismiss listener ignores the outcome.
            if (consentInformation != null && consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                ConsentManager.getInstance(settingsFragment.getContext());
                UserMessagingPlatform.showPrivacyOptionsForm(settingsFragment.getActivity(), new ConsentDismissListener());
            }
        }
    }
}
