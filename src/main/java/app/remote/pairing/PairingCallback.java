/*
 * Supplies the pairing code to a polo ClientPairingSession when the session asks this side to act
 * as the input device. It first has the UI run a PairingRunnable for the device, if a holder
 * exists. It then blocks the pairing thread on the PairingThread monitor until another thread sets
 * secret and notifies, or stopPairing marks the thread stopped. All other PairingListener events
 * are ignored.
 */
package app.remote.pairing;

import androidx.localbroadcastmanager.content.PairHolder;

import com.connectsdk.device.ConnectableDevice;
import com.google.polo.pairing.PairingListener;
import com.google.polo.pairing.PairingSession;
import com.gartavio.tclremote.SearchActivity;
import com.gartavio.tclremote.PairingRunnable;
import com.gartavio.tclremote.DeviceConnectListener;

public final class PairingCallback implements PairingListener {
    /**
     * Shared with RemoteConnection.stopPairing: its stopped and secret fields and its monitor
     * coordinate the wait below.
     */
    public final PairingThread pairingThread;

    public PairingCallback(PairingThread pairingThread) {
        this.pairingThread = pairingThread;
    }

    @Override
    public final void onLogMessage(LogLevel logLevel, String message) {
    }

    @Override
    public final void onSessionCreated(PairingSession pairingSession) {
    }

    @Override
    public final void onPerformInputDeviceRole(PairingSession session) {
        PairingThread pairingThread = this.pairingThread;
        if (!pairingThread.stopped) {
            PairHolder deviceHolder = pairingThread.controller.deviceHolder;
            if (deviceHolder != null) {
                SearchActivity activity = ((DeviceConnectListener) deviceHolder.c).activity;
                // Posted only when not stopped and a device holder exists; the wait below happens
                // either way.
                activity.runOnUiThread(new PairingRunnable(activity, (ConnectableDevice) deviceHolder.b, 0));
            }
        }
        String pairingCode = null;
        // Waits once for the pairing code; a stop or an interrupt leaves it null.
        synchronized (pairingThread) {
            if (!pairingThread.stopped) {
                pairingCode = pairingThread.secret;
                if (pairingCode == null) {
                    try {
                        pairingThread.wait();
                        if (!pairingThread.stopped) {
                            pairingCode = pairingThread.secret;
                        }
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        // A null code covers a stop, an interrupt, or a wakeup that came before secret was set.
        if (pairingThread.stopped || pairingCode == null) {
            session.teardown();
            return;
        }
        try {
            // The code's format follows the wire format PairingThread.run chose. JSON sessions
            // decode it with the session's encoder, and protobuf sessions read it as plain hex, so
            // "0a1f" gives {0x0a, 0x1f}.
            if (!pairingThread.controller.useProtobuf) {
                session.setSecret(session.getEncoder().decodeToBytes(pairingCode));
            } else {
                session.setSecret(RemoteConnection.hexToBytes(pairingCode));
            }
        } catch (IllegalArgumentException unused) {
            session.teardown();
        } catch (IllegalStateException unused2) {
            session.teardown();
        }
    }

    @Override
    public final void onPerformOutputDeviceRole(PairingSession pairingSession, byte[] bArray) {
    }

    @Override
    public final void onSessionEnded(PairingSession pairingSession) {
    }

}
