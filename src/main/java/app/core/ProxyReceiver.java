/*
 * Routes broadcasts for many unrelated owners through one BroadcastReceiver subclass. Each
 * instance holds an integer kind and an untyped target, and onReceive casts target to the type its
 * kind expects. Kinds 0 and 1 feed constraint trackers. Other kinds finish or relaunch activities,
 * log app events, refresh remote-control screens or restart network-dependent work. A kind paired
 * with a target of another type throws ClassCastException when a broadcast arrives.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Logger;

import connectivity.NetworkMonitor;
import app.dispatch.TaggedHolder;
import locking.LockOwner;
import app.media.AppsRefreshRunnable;
import media.BroadcastHandler;
import app.remote.pairing.RemoteConnection;
import strategy.LatchedStrategy;
import app.remote.ui.AppListFragment;
import app.remote.ui.RemoteFragment;

import com.facebook.CustomTabActivity;
import com.facebook.CustomTabMainActivity;
import com.facebook.UserSettings;
import com.facebook.appevents.ContextEventsLogger;
import com.google.polo.wire.protobuf.RemoteProto;
import com.gartavio.tclremote.InputActivity;
import com.gartavio.tclremote.InputTextWatcher;
import com.gartavio.tclremote.PremiumActivity;
import com.gartavio.tclremote.SearchActivity;

import java.util.HashSet;

// One receiver class shared by several owners; kind selects how a broadcast is handled.
public final class ProxyReceiver extends BroadcastReceiver {
    public static ProxyReceiver sharedInstance;

    /**
     * Fixed at construction. Values 0 to 11 have their own branches, and any other value falls to
     * the default branch.
     */
    public final int kind;
    /**
     * Cast according to kind on every broadcast. For kind 4 it is also used as the Context in
     * finalize.
     */
    public Object target;

    /**
     * Produces kind 4 with no target set.
     */
    public ProxyReceiver() {
        this.kind = 4;
    }

    @Override
    public final void finalize() throws Throwable {
        // Only kind 4 unregisters itself from LocalBroadcastManager. The finally block makes sure
        // super.finalize runs even if unregistering throws.
        switch (this.kind) {
            case 4:
                try {
                    LocalBroadcastManager.getInstance((Context) this.target).unregisterReceiver(this);
                } finally {
                    super.finalize();
                }
                return;
            default:
                super.finalize();
                return;
        }
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                // A null intent is ignored here, so the tracker's onBroadcastReceived never sees
                // null.
                if (intent != null) {
                    ((BroadcastReceiverConstraintTracker) this.target).onBroadcastReceived(intent);
                    break;
                }
                break;
            case 1:
                // Only the connectivity-change action is handled. The tracker then re-reads its
                // whole state rather than trusting the intent's extras.
                if (intent != null && intent.getAction() != null && intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    Logger.get().debug(NetworkStateTracker.TAG, "Network broadcast received");
                    NetworkStateTracker networkStateTracker = (NetworkStateTracker) this.target;
                    networkStateTracker.updateState(networkStateTracker.readNetworkState());
                    break;
                }
                break;
            case 2:
                ((CustomTabActivity) this.target).finish();
                break;
            case 3:
                // Relaunches CustomTabMainActivity with a refresh action, copying the broadcast's
                // URL extra into the new intent.
                CustomTabMainActivity customTabMainActivity = (CustomTabMainActivity) this.target;
                Intent intent2 = new Intent(customTabMainActivity, (Class<?>) CustomTabMainActivity.class);
                Object customTabState = CustomTabMainActivity.Companion;
                intent2.setAction("CustomTabMainActivity.action_refresh");
                intent2.putExtra("CustomTabMainActivity.extra_url", intent.getStringExtra("CustomTabMainActivity.extra_url"));
                intent2.addFlags(603979776);
                customTabMainActivity.startActivity(intent2);
                break;
            case 4:
                ContextEventsLogger eventsLogger = new ContextEventsLogger(context, null);
                // Every event name gets the "bf_" prefix. A missing event_name extra becomes
                // "bf_null" through string concatenation.
                String eventName = "bf_" + intent.getStringExtra("event_name");
                BaseBundle eventArgs = intent.getBundleExtra("event_args");
                Bundle bundle = new Bundle();
                for (String str : eventArgs.keySet()) {
                    // Any character outside letters, digits, space, underscore and hyphen becomes
                    // a hyphen, then leading and trailing spaces and hyphens are stripped. For
                    // example, " a.b!" becomes " a-b-", then "a-b-", then "a-b". Each value is
                    // cast to String.
                    bundle.putString(str.replaceAll("[^0-9a-zA-Z _-]", "-").replaceAll("^[ -]*", "").replaceAll("[ -]*$", ""), (String) eventArgs.get(str));
                }
                HashSet loggingBehaviors = com.facebook.SdkSettings.loggingBehaviors;
                // The bundle is built in every case, but the event is logged only while auto
                // app-event logging is enabled.
                if (UserSettings.getAutoLogAppEventsEnabled()) {
                    eventsLogger.logEvent(eventName, bundle);
                }
                break;
            case 5:
                InputActivity inputActivity = (InputActivity) this.target;
                // The field updates only while the activity is live and the connection uses the
                // protobuf protocol.
                if (!inputActivity.isFinishing() && RemoteConnection.getInstance(inputActivity).useProtobuf) {
                    TextView textView = inputActivity.inputField;
                    RemoteProto.TextFieldStatus textFieldStatus = RemoteConnection.getInstance(inputActivity).textFieldStatus;
                    String label = "Input Text";
                    // "Input Text" is the hint when the remote side has reported no text-field
                    // status.
                    if (textFieldStatus != null) {
                        label = textFieldStatus.getLabel();
                    }
                    textView.setHint(label);
                    int length = inputActivity.inputField.getText().length();
                    String currentValue = "";
                    RemoteProto.TextFieldStatus textFieldStatus2 = RemoteConnection.getInstance(inputActivity).textFieldStatus;
                    if (textFieldStatus2 != null) {
                        currentValue = textFieldStatus2.getValue();
                    }
                    // Replace the field's text only when the remote value differs in length
                    if (length != currentValue.length()) {
                        // The watcher is detached before setText, so the programmatic change is
                        // not reported as typing. A new watcher is attached afterward. For
                        // example, local "abc" against remote "abcd" is replaced, while remote
                        // "xyz" has the same length and is left as is.
                        InputTextWatcher inputTextWatcher = inputActivity.textWatcher;
                        if (inputTextWatcher != null) {
                            inputActivity.inputField.removeTextChangedListener(inputTextWatcher);
                        }
                        TextView textView2 = inputActivity.inputField;
                        RemoteProto.TextFieldStatus textFieldStatus3 = RemoteConnection.getInstance(inputActivity).textFieldStatus;
                        String value = "";
                        if (textFieldStatus3 != null) {
                            value = textFieldStatus3.getValue();
                        }
                        textView2.setText(value);
                        EditText editText = inputActivity.inputField;
                        RemoteProto.TextFieldStatus textFieldStatus4 = RemoteConnection.getInstance(inputActivity).textFieldStatus;
                        // The cursor moves to the remote selection start, or to 0 when there is no
                        // status.
                        editText.setSelection(textFieldStatus4 != null ? textFieldStatus4.getStart() : 0);
                        InputTextWatcher inputTextWatcher2 = new InputTextWatcher(inputActivity, 0);
                        inputActivity.textWatcher = inputTextWatcher2;
                        inputActivity.inputField.addTextChangedListener(inputTextWatcher2);
                    }
                }
                break;
            case 6:
                ((PremiumActivity) this.target).finish();
                break;
            case 7:
                int searchMode = SearchActivity.screenOpen;
                ((SearchActivity) this.target).handleBroadcast();
                break;
            case 8:
                ((androidx.appcompat.view.menu.BroadcastArrivalListener) this.target).onBroadcastArrived();
                break;
            case 9:
                ((BroadcastHandler) this.target).onBroadcast();
                break;
            case 10:
                NetworkMonitor networkMonitor = (NetworkMonitor) this.target;
                // Keeps the previous flag so that only real transitions are acted on.
                boolean wasConnected = networkMonitor.connected;
                networkMonitor.connected = NetworkMonitor.isConnected(context);
                if (wasConnected != ((NetworkMonitor) this.target).connected) {
                    // Logs at debug level 3 only when the ConnectivityMonitor tag allows it.
                    if (Log.isLoggable("ConnectivityMonitor", 3)) {
                        Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + ((NetworkMonitor) this.target).connected);
                    }
                    NetworkMonitor networkMonitor2 = (NetworkMonitor) this.target;
                    TaggedHolder taggedHolder = networkMonitor2.listener;
                    // Work restarts only on a transition to connected, under the lock object held
                    // in the holder's secondary slot. A change from true to false is only logged.
                    if (networkMonitor2.connected) {
                        synchronized ((LockOwner) taggedHolder.secondary) {
                            ((LatchedStrategy) taggedHolder.primary).restart();
                        }
                    }
                }
                break;
            case 11:
                // Only the QUERY_APPS_COMPLETED action is handled. The fragment is marked as
                // queried before it parses the apps string extra.
                if ("QUERY_APPS_COMPLETED".equals(intent.getAction())) {
                    AppListFragment appListFragment = (AppListFragment) this.target;
                    appListFragment.appsQueried = true;
                    appListFragment.parseApps(intent.getStringExtra("QUERY_APPS"));
                    break;
                }
                break;
            default:
                // Covers every kind not listed above. The refresh is posted to the UI thread only
                // while the fragment is attached to an activity.
                Fragment remoteFragment = (RemoteFragment) this.target;
                if (remoteFragment.getActivity() != null) {
                    remoteFragment.getActivity().runOnUiThread(new AppsRefreshRunnable(this, 5));
                    break;
                }
                break;
        }
    }

    public ProxyReceiver(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
