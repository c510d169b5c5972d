/*
 * One Runnable class serves several unrelated jobs. The caller picks the job with kind and the
 * thread by where it posts the object, and a kind with no case does nothing. Kind 6 streams until
 * its thread is interrupted or the audio stops, and when it ends on its own it hands the stop to
 * the main thread.
 */
package app.media;

import android.media.AudioRecord;

import com.google.polo.wire.protobuf.RemoteProto;
import com.google.protobuf.ByteString;

import adapters.AppListAdapter;
import app.core.ProxyReceiver;
import app.remote.pairing.PairingThread;
import app.remote.pairing.RemoteCallback;
import app.remote.pairing.RemoteConnection;
import app.remote.ui.AppListFragment;
import app.remote.ui.RemoteFragment;
import app.remote.ui.StopRecordingTask;

/**
 * Runnable whose kind picks the job on target. Kind 4 (target: an AppListFragment, on the UI
 * thread) shows the fragment's parsed apps; kind 5 (target: the RemoteFragment's
 * ANDROID_STOP_VOICE receiver, on the UI thread) ends the fragment's recording; kind 6 (target:
 * the RemoteFragment, on the recording thread) streams the microphone's audio to the TV until
 * interrupted, and ends the recording when reading or sending fails; kind 8 (target: a stopped
 * PairingThread, on its network thread) ends its pairing session and that thread.
 */
public final class AppsRefreshRunnable implements Runnable {
    /**
     * Cast to the type that the kind expects; a mismatched pair fails with ClassCastException when
     * run.
     */
    public final Object target;
    public final int kind;

    public AppsRefreshRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                // target: an AppListFragment whose apps were just parsed; shows them in its grid
                AppListFragment fragment = (AppListFragment) target;
                fragment.adapter = new AppListAdapter(fragment.apps);
                fragment.appList.setAdapter(fragment.adapter);
                return;
            }
            case 5: {
                // The receiver only holds the fragment, in its target field.
                RemoteFragment fragment = (RemoteFragment) ((ProxyReceiver) target).target;
                // Checking and clearing recording first means a repeated stop request does
                // nothing.
                if (fragment.recording) {
                    fragment.recording = false;
                    fragment.stopVoice();
                }
                return;
            }
            case 6: {
                RemoteFragment fragment = (RemoteFragment) target;
                AudioRecord audioRecord = fragment.audioRecord;
                RemoteConnection connection = RemoteConnection.instance;
                byte[] buffer = new byte[fragment.bufferSize];
                // audioRecord and connection are read once, before the loop, so a null in either
                // skips streaming entirely but still posts the stop below.
                while (audioRecord != null && connection != null && !Thread.currentThread().isInterrupted()) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    // AudioRecord reports errors as negative counts; any of them ends streaming.
                    if (read < 0) {
                        break;
                    }
                    // A zero-byte read sends nothing and reads again.
                    if (read > 0) {
                        // Only the bytes read are copied: with a 4096-byte buffer and a read of
                        // 1280, the payload carries 1280 bytes.
                        RemoteProto.VoicePayload payload = RemoteProto.VoicePayload.newBuilder()
                                .setSamples(ByteString.copyFrom(buffer, 0, read)).build();
                        if (!RemoteCallback.send(connection, RemoteProto.RemoteMessage.newBuilder()
                                .setVoicePayload(payload).build())) {
                            break;
                        }
                    }
                }
                // stopVoice interrupts this thread; anything else ending the loop stops recording
                if (!Thread.currentThread().isInterrupted()) {
                    fragment.mainHandler.post(new StopRecordingTask(this, 0));
                }
                return;
            }
            case 8: {
                PairingThread pairingThread = (PairingThread) target;
                if (pairingThread.session != null) {
                    // The session is torn down first, while the thread's looper is still running.
                    pairingThread.session.teardown();
                }
                // Quitting the looper lets the pairing thread's loop return, and the thread then
                // ends.
                pairingThread.handler.getLooper().quit();
                return;
            }
            default:
        }
    }
}
