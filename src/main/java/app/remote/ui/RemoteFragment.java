/*
 * Shows the remote control screen, wires each button to ButtonClickListener or TouchListener by
 * mode number, and holds the state those listeners share: button views, the recording flag, the
 * microphone recorder and its reader thread. Keys go out three ways. sendKey posts a key name
 * through DeviceManager. pressKey and releaseKey send held arrow keys over the ECP web socket, or
 * queue them while that socket connects. The listeners send numeric codes through
 * RemoteConnection. showAdIfDue counts taps toward an interstitial, and voice sessions start and
 * stop with the recording flag flipped by the caller.
 */
package app.remote.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.gartavio.tclremote.R;

import java.util.ArrayList;

import app.ads.AdEntry;
import app.ads.AdManager;
import app.ads.DeviceManager;
import app.ads.EcpWebSocketClient;
import app.core.ProxyReceiver;
import app.media.AppsRefreshRunnable;
import app.media.RemoteSettings;
import app.remote.pairing.RemoteConnection;
import app.remote.pairing.VoiceStartTask;
import app.remote.pairing.VoiceStopTask;

public class RemoteFragment extends Fragment {
    /**
     * 0 inflates the standard layout and any other value the tall one; it must be set before
     * onCreateView runs.
     */
    public int layoutVariant = 0;
    public AudioRecord audioRecord;
    /**
     * Twice the minimum buffer for 8000 Hz mono 16-bit PCM capture; startVoice doubles it again,
     * so the recorder gets four times the minimum.
     */
    public final int bufferSize = AudioRecord.getMinBufferSize(8000, 16, 2) * 2;
    public ImageButton instantReplayButton;
    public ImageButton infoButton;
    public ImageButton fwdButton;
    public ImageButton muteButton;
    public ImageButton revButton;
    /**
     * Reader thread started by startVoice; stopVoice interrupts it and clears this field.
     */
    public Thread recordingThread;
    public Button speechButton;

    public ImageButton selectButton;
    public ImageButton rightButton;
    public ImageButton leftButton;
    public ImageButton upButton;
    public ImageButton downButton;
    public ImageButton powerButton;
    public ImageButton backButton;
    public ImageButton homeButton;

    public FrameLayout adContainer;
    public ImageButton volumeDownButton;
    public ImageButton volumeUpButton;
    public Button premiumButton;
    public ImageButton playButton;
    /**
     * True while a voice session should be active; callers flip it before calling startVoice or
     * stopVoice, neither of which touches it.
     */
    public boolean recording = false;
    public Button inputButton;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives the "ANDROID_STOP_VOICE" local broadcast. It is registered in onStart and
     * unregistered in onStop.
     */
    public final ProxyReceiver stopReceiver = new ProxyReceiver(this, 12);

    /**
     * Sends a key name through DeviceManager. A missing or empty saved IP gives a toast instead,
     * and the ad counter advances in both cases.
     */
    public final void sendKey(String key) {
        String deviceIp = RemoteSettings.getInstance(getContext()).getDeviceIp();
        if (deviceIp != null && deviceIp.length() > 0) {
            DeviceManager.getInstance(getContext()).sendKey(deviceIp, key);
        } else {
            Toast.makeText(getContext(), "No Smart TV Device Connected", Toast.LENGTH_LONG).show();
        }
        showAdIfDue();
    }

    /**
     * Sends key-down for a held arrow. If the DeviceManager socket is not ready, it starts
     * connecting and adds an entry of kind 2, with the key name in its link field, to
     * pendingActions instead of dropping the press. No ad check here, so a press-and-release
     * counts once, in releaseKey.
     */
    public final void pressKey(String key) {
        String deviceIp = RemoteSettings.getInstance(getContext()).getDeviceIp();
        if (deviceIp == null || deviceIp.length() <= 0) {
            Toast.makeText(getContext(), "No Smart TV Device Connected", Toast.LENGTH_LONG).show();
            return;
        }
        DeviceManager deviceManager = DeviceManager.getInstance(getContext());
        if (!deviceManager.socketReady) {
            deviceManager.connect(deviceIp);
            ArrayList arrayList = deviceManager.pendingActions;
            AdEntry adEntry = new AdEntry();
            adEntry.kind = 2;
            adEntry.link = key;
            arrayList.add(adEntry);
            return;
        }
        EcpWebSocketClient.getInstance(DeviceManager.appContext).connect(2, deviceIp, key);
    }

    /**
     * Key-up counterpart of pressKey using kind 3, queued the same way while the socket connects.
     */
    public final void releaseKey(String key) {
        String deviceIp = RemoteSettings.getInstance(getContext()).getDeviceIp();
        if (deviceIp == null || deviceIp.length() <= 0) {
            Toast.makeText(getContext(), "No Smart TV Device Connected", Toast.LENGTH_LONG).show();
        } else {
            DeviceManager deviceManager = DeviceManager.getInstance(getContext());
            if (!deviceManager.socketReady) {
                deviceManager.connect(deviceIp);
                ArrayList arrayList = deviceManager.pendingActions;
                AdEntry adEntry = new AdEntry();
                adEntry.kind = 3;
                adEntry.link = key;
                arrayList.add(adEntry);
            } else {
                EcpWebSocketClient.getInstance(DeviceManager.appContext).connect(3, deviceIp, key);
            }
        }
        // Runs even after the no-device toast, so every release counts toward the ad interval.
        showAdIfDue();
    }

    public final void showAdIfDue() {
        String deviceIp = RemoteSettings.getInstance(getContext()).getDeviceIp();
        // Taps count only when a device IP is saved or the remote is enabled, so pressing buttons
        // with nothing connected never brings up ads.
        if (!(deviceIp != null && deviceIp.length() > 0) && !DeviceManager.getInstance(getActivity()).isRemoteEnabled()) {
            return;
        }
        if (!AdManager.getInstance().shouldSkipAds(getActivity())) {
            SharedPreferences sharedPreferences = (SharedPreferences) RemoteSettings.getInstance(getContext()).target;
            int clicksAdsInterval = 0;
            if (sharedPreferences != null) {
                // The interval defaults to 5; with no preferences object it stays 0.
                clicksAdsInterval = sharedPreferences.getInt("clicksAdsInterval", 5);
            }
            AdManager.getInstance().counter++;

            // Equality, not a modulo: with an interval of 5, the tap that takes the counter from 4
            // to 5 triggers the ad, and this method never resets the counter, so taps 6 and onward
            // fail the check here.
            if (AdManager.getInstance().counter == clicksAdsInterval) {
                AdManager adManager = AdManager.getInstance();
                InterstitialAd interstitialAd = adManager.interstitialAd;
                if (interstitialAd != null) {
                    // Requires adManager.context to be an Activity, or the cast throws.
                    interstitialAd.show((Activity) adManager.context);
                } else {
                    // With no interstitial loaded yet, this sets showWhenLoaded and starts a load
                    // instead of showing anything.
                    adManager.showWhenLoaded = true;
                    adManager.loadInterstitial();
                }
            }
        }
    }

    /**
     * Marks the button active, sends the TV-side start on a background thread so the UI thread
     * does not wait on it, then opens the microphone.
     */
    public final void startVoice() {
        this.speechButton.setBackgroundResource(R.drawable.speech_active);
        RemoteConnection remoteConnection = RemoteConnection.getInstance(
                getActivity());
        new Thread(new VoiceStartTask(remoteConnection)).start();

        // Any failure while creating or starting the recorder is swallowed; the TV-side start has
        // already been sent by then.
        try {
            int size = bufferSize * 2;
            AudioRecord audioRecord = new AudioRecord(1, 8000, 16, 2, size);
            this.audioRecord = audioRecord;

            // A recorder that failed to initialise is released and dropped, and no reader thread is
            // created.
            if (audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
                // Capture starts before the reader thread so that thread finds an active recorder;
                // the thread is kept so stopVoice can interrupt it.
                this.audioRecord.startRecording();

                Thread thread = new Thread(new AppsRefreshRunnable(
                        this, 6));

                this.recordingThread = thread;
                thread.start();
            } else {
                audioRecord.release();
                this.audioRecord = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reverses startVoice in the same order: idle button, stop request on its own thread, then
     * recorder stopped and released and reader thread interrupted. Null checks let it run when no
     * recorder or thread exists, such as after a failed start.
     */
    public final void stopVoice() {
        this.speechButton.setBackgroundResource(R.drawable.speech_idle);
        RemoteConnection remoteConnection = RemoteConnection.getInstance(
                getActivity());
        new Thread(new VoiceStopTask(remoteConnection)).start();
        try {
            AudioRecord audioRecord = this.audioRecord;
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                this.audioRecord = null;
            }
            Thread thread = this.recordingThread;
            if (thread != null) {
                thread.interrupt();
                this.recordingThread = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the layout chosen by layoutVariant and assigns each button its listener mode. The
     * arrow and volume wiring depends on whether the remote is enabled, which fixes which
     * ButtonClickListener branches can run.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view;
        if (this.layoutVariant == 0) {
            view = layoutInflater.inflate(R.layout.fragment_roku_remote, viewGroup, false);
        } else {
            view = layoutInflater.inflate(R.layout.fragment_roku_remote_tall, viewGroup, false);
        }

        this.selectButton = view.findViewById(R.id.buttons_select);
        this.leftButton = view.findViewById(R.id.buttons_arrow_left);
        this.upButton = view.findViewById(R.id.buttons_arrow_up);
        this.rightButton = view.findViewById(R.id.buttons_arrow_right);
        this.downButton = view.findViewById(R.id.buttons_arrow_down);
        this.backButton = view.findViewById(R.id.buttons_back);
        this.homeButton = view.findViewById(R.id.buttons_home);
        this.powerButton = view.findViewById(R.id.buttons_power);
        this.instantReplayButton = view.findViewById(R.id.buttons_instant_replay);
        this.infoButton = view.findViewById(R.id.buttons_info);
        this.revButton = view.findViewById(R.id.buttons_rev);
        this.playButton = view.findViewById(R.id.buttons_play);
        this.fwdButton = view.findViewById(R.id.buttons_fwd);
        this.volumeUpButton = view.findViewById(R.id.buttons_volume_up);
        this.volumeDownButton = view.findViewById(R.id.buttons_volume_down);
        this.muteButton = view.findViewById(R.id.buttons_mute);
        this.premiumButton = view.findViewById(R.id.buttons_premium);
        this.inputButton = view.findViewById(R.id.buttons_input);
        this.speechButton = view.findViewById(R.id.buttons_speech);
        this.adContainer = view.findViewById(R.id.adLayout);
        this.premiumButton.setOnClickListener(new ButtonClickListener(this, 10));
        this.inputButton.setOnClickListener(new ButtonClickListener(this, 17));

        // With the remote disabled, arrows get TouchListener so that holding one sends separate
        // press and release events, and the voice button is hidden.
        if (!DeviceManager.getInstance(getActivity()).isRemoteEnabled()) {
            this.speechButton.setVisibility(View.GONE);
            this.downButton.setOnTouchListener(new TouchListener(this, 0));
            this.rightButton.setOnTouchListener(new TouchListener(this, 1));
            this.leftButton.setOnTouchListener(new TouchListener(this, 2));
            this.upButton.setOnTouchListener(new TouchListener(this, 3));
        } else {
            // With the remote enabled, each arrow tap sends a single code via modes 18, 19, 20 and
            // 0.
            this.downButton.setOnClickListener(new ButtonClickListener(this, 18));
            this.upButton.setOnClickListener(new ButtonClickListener(this, 19));
            this.leftButton.setOnClickListener(new ButtonClickListener(this, 20));
            this.rightButton.setOnClickListener(new ButtonClickListener(this, 0));
        }

        this.selectButton.setOnClickListener(new ButtonClickListener(this, 1));
        this.powerButton.setOnClickListener(new ButtonClickListener(this, 2));
        this.backButton.setOnClickListener(new ButtonClickListener(this, 3));
        this.homeButton.setOnClickListener(new ButtonClickListener(this, 4));
        this.instantReplayButton.setOnClickListener(new ButtonClickListener(this, 5));
        this.infoButton.setOnClickListener(new ButtonClickListener(this, 6));
        this.revButton.setOnClickListener(new ButtonClickListener(this, 7));
        this.fwdButton.setOnClickListener(new ButtonClickListener(this, 8));
        this.playButton.setOnClickListener(new ButtonClickListener(this, 9));

        // Volume uses key names (modes 11, 12) or numeric codes (13, 14) on the same condition as
        // the arrows.
        if (!DeviceManager.getInstance(getActivity()).isRemoteEnabled()) {
            this.volumeUpButton.setOnClickListener(new ButtonClickListener(this, 11));
            this.volumeDownButton.setOnClickListener(new ButtonClickListener(this, 12));
        } else {
            this.volumeUpButton.setOnClickListener(new ButtonClickListener(this, 13));
            this.volumeDownButton.setOnClickListener(new ButtonClickListener(this, 14));
        }
        this.muteButton.setOnClickListener(new ButtonClickListener(this, 15));
        this.speechButton.setOnClickListener(new ButtonClickListener(this, 16));

        // The banner is shown only to users who do not skip ads.
        if (!AdManager.getInstance().shouldSkipAds(getActivity()))
            AdManager.getInstance().showBanner(getActivity(), this.adContainer);
        return view;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted permission request delivers empty result arrays
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == 0) {
            // Once the voice request is granted, this toggles exactly as the speech button would
            // have, so the tap that asked for permission starts recording.
            if (this.recording ^= true) {
                startVoice();
            } else {
                stopVoice();
            }
        }
    }

    /**
     * Re-applies premium and connection-dependent visibility each time the screen resumes.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Premium with the remote disabled swaps the button background, and premium with it
        // enabled hides the button. Non-premium shows it only when useProtobuf is false and
        // otherwise leaves its visibility as it was.
        if (this.premiumButton != null) {
            if (AdManager.getInstance().shouldSkipAds(getActivity())) {
                if (!DeviceManager.getInstance(getActivity()).isRemoteEnabled()) {
                    this.premiumButton.setBackgroundResource(R.drawable.premium_remote);
                } else {
                    this.premiumButton.setVisibility(View.GONE);
                }
            } else if (!RemoteConnection.getInstance(getActivity()).useProtobuf) {
                this.premiumButton.setVisibility(View.VISIBLE);
            }
        }

        // Input is visible in both branches; voice is visible only with useProtobuf, and the check
        // below hides it again when the remote is disabled.
        if (RemoteConnection.getInstance(getActivity()).useProtobuf) {
            this.inputButton.setVisibility(View.VISIBLE);
            this.speechButton.setVisibility(View.VISIBLE);
        } else {
            this.inputButton.setVisibility(View.VISIBLE);
            this.speechButton.setVisibility(View.GONE);
        }

        if (!DeviceManager.getInstance(getActivity()).isRemoteEnabled()) {
            this.speechButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.stopReceiver, new IntentFilter("ANDROID_STOP_VOICE"));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // An active session ends when the screen stops; the flag is cleared first so that a later
        // tap starts a fresh session.
        if (this.recording) {
            this.recording = false;
            stopVoice();
        }
        // Any exception from unregistering is ignored so onStop always completes.
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.stopReceiver);
        } catch (Exception ignored) {
        }
    }
}
