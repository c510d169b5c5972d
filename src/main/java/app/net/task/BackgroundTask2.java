/*
 * Runs one of many small background jobs, picked by an integer task code, each reading its inputs
 * from two untyped object slots. The constructors fill taskType, primary and secondary. run()
 * switches on taskType, casts the slots to the types that case expects, and either acts inline or
 * calls one of the private helpers. The default branch routes an incoming transport connection by
 * chaining resolveServiceInfo, then findRunningCallback or startService, then bridgeTransports.
 * Throwables from every branch pass through rethrow, so checked exceptions leave run() without
 * being declared. Case 20 reassigns secondary and can resubmit the same instance, so an instance
 * can run more than once.
 */
package app.net.task;

import app.adapters.MultiDelegate;
import app.constraints.ConstraintController;
import app.core.ComponentHolder;
import app.core.ConstraintTracker;
import app.coroutine.Continuation;
import app.coroutine.EmptyCoroutineContext;
import app.coroutine.android.HandlerDispatcher;
import app.coroutine.jobs.CancellableContinuation;
import app.coroutine.jobs.CoroutineDispatcher;
import app.coroutine.jobs.CoroutineExceptions;
import app.coroutine.scheduling.LimitedDispatcher;
import app.discovery.client.Device;
import app.discovery.client.ServiceDescriptor;
import app.discovery.client.ServiceOption;
import app.registrar.DeviceEntry;
import app.registrar.DeviceRepository;
import app.registrar.ServiceRouter;
import app.registrar.RegistrarService;
import app.dispatch.TaggedHolder;
import app.facebook.FbModel;
import app.facebook.ModelDownloadTask;
import app.facebook.TensorData;
import androidx.core.content.res.ResourcesCompat.FontCallback;
import androidx.core.util.Consumer;
import app.indexing.CodelessState;
import app.indexing.IndexingRequestCallback;
import app.lifecycle.ActivityHolder;
import net.NetworkUtils;
import app.mdns.MdnsManager;
import app.mediaroute.MediaRouteHolder;
import search.SearchException;
import transport.Transport;
import transport.TransportException;
import app.selection.Clause;
import app.selection.SelectorImpl;
import app.share.model.DispatchHolder;
import suggest.SuggestionRecord;
import app.tasks.TaskQueue;
import app.main.DispatchRunnable;
import app.text.Strings;
import settings.SettingsLoader;
import app.userdata.TextFieldWatcher;
import app.util.AppUtils;
import app.video.PlayerController;
import app.viewtree.ViewUtils;
import app.whisperlink.connection.ConnectionMonitor;
import app.whisperlink.core.PlatformCoreManager;
import app.whisperlink.launch.ServiceLauncher;
import app.whisperlink.platform.WhisperLinkPlatform;
import app.whisperlink.sdk.NetworkStateChangeListener;
import sdk.SdkInitParams;
import app.sdk.WhisperLinkSdk;
import core.SdkImpl;
import app.whisperlink.server.ServerTransport;
import app.whisperlink.transport.ChannelFactory;
import app.whisperlink.transport.SecureChannelHandler;
import app.whisperlink.transport.WhisperLinkServerTransport;
import app.whisperlink.transport.WhisperLinkTransport;
import app.util.Logger;
import app.discovery.util.NetworkState;
import app.util.SerialExecutor;
import androidx.work.impl.model.WorkSpec;
import app.workscheduling.DelayedWorkTracker;
import wpt.WptException;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.util.Patterns;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.appcompat.widget.StringHelpers;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingState;

import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.appevents.SharedHelpers;
import com.facebook.appevents.internal.AppEventsLoggerUtility;
import com.facebook.internal.AttributionIdentifiers;
import com.facebook.internal.SdkLog;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signals.SignalsCallback;

import app.lazy.Unit;

/**
 * A Runnable whose behaviour depends entirely on taskType. The meaning and expected runtime type
 * of primary and secondary change per case, so a wrong pairing of code and objects fails with a
 * ClassCastException inside run().
 */
public final class BackgroundTask2 implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 28 have their own cases, and any other value falls
     * to the default branch, which treats primary as a ServiceRouter and secondary as the incoming
     * Transport.
     */
    public final int taskType;
    /**
     * First input slot. It is fixed at construction, and in most cases it is the object acted upon
     * or the value delivered.
     */
    public final Object primary;
    /**
     * Second input slot. It is not final because case 20 overwrites it with the next pending task
     * before the instance may be dispatched again.
     */
    public Object secondary;

    /**
     * Stores the slots in argument order: the first object becomes primary and the second becomes
     * secondary.
     */
    public BackgroundTask2(int i, Object obj, Object obj2) {
        this.taskType = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * Stores the slots in the opposite order, and the boolean is never read. For example, new
     * BackgroundTask2(a, 5, b, true) gives secondary = a and primary = b, so callers must pick the
     * constructor that matches the slot roles of their case.
     */
    public BackgroundTask2(Object obj, int i, Object obj2, boolean z) {
        this.taskType = i;
        this.secondary = obj;
        this.primary = obj2;
    }

    /**
     * Case 0. primary is the listener and secondary is the new network state. All three steps run
     * while holding the listener's monitor, so they cannot interleave with other code that
     * synchronizes on the same listener. The SDK is told before the connection monitor.
     */
    private void notifyNetworkChange() {
        NetworkStateChangeListener listener = (NetworkStateChangeListener) primary;
        NetworkState whisperNetwork = (NetworkState) this.secondary;
        synchronized (listener) {
            // Logs the state field already held by the listener, not the new state passed in
            // secondary.
            Logger.debug("NetworkStateChangeListener", listener.networkState.toString(), null);
            SdkImpl sdk = WhisperLinkSdk.getInstance();
            sdk.onNetworkChanged(whisperNetwork);
            ConnectionMonitor.instance.onNetworkChanged();
        }
    }

    /**
     * Case 8. It loads the default SDK into the platform object using the init params in
     * secondary, then calls start() up to three times. The first success sets state 3 and
     * dispatches callback (1, 0). When the third attempt fails, it sets state 1, dispatches (3, 1)
     * and returns. Trace: i becomes 1 and start throws, the retry is logged and the loop
     * continues; i becomes 2 and start throws again; i becomes 3, start throws and the failure
     * branch runs.
     */
    private void startPlatformManager() {
        // Makes sure the logger is ready before any retry failures are logged below.
        Logger.ensureInitialized();
        final SdkInitParams params = (SdkInitParams) this.secondary;
        WhisperLinkPlatform.loadDefaultSdk((WhisperLinkPlatform) this.primary, params);
        int i = 0;
        while (true) {
            // Stops after three attempts. A successful attempt exits earlier through the break
            // after the callback.
            if (i >= 3) {
                break;
            }
            i++;
            try {
                SdkImpl sdk = WhisperLinkSdk.getInstance();
                sdk.start();

                // The state change and its callback happen under the platform lock, so code that
                // reads state under the same lock sees a value that matches the callback already
                // sent.
                synchronized (((WhisperLinkPlatform) this.primary).lock) {
                    WhisperLinkPlatform platformManager = (WhisperLinkPlatform) this.primary;
                    platformManager.state = 3;
                    WhisperLinkPlatform.dispatchCallback(platformManager, 1, 0);
                }
                break;
            } catch (Exception e) {
                Logger.error("WhisperLinkPlatform", "Could not start Platform Manager on retry: " + i, e);
                if (i >= 3) {
                    synchronized (((WhisperLinkPlatform) this.primary).lock) {
                        WhisperLinkPlatform platformManager = (WhisperLinkPlatform) this.primary;
                        platformManager.state = 1;
                        WhisperLinkPlatform.dispatchCallback(platformManager, 3, 1);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Case 12. It works under the worker's own lock. If the constraints are unmet, the worker's
     * future completes with a retry result. Otherwise the future is chained to the delegated
     * work's future in secondary, so the worker ends with whatever outcome the delegate produces.
     */
    private void updateWorkerResult() {
        synchronized (ConstraintTrackingState.lock((ConstraintTrackingWorker) this.primary)) {
            if (ConstraintTrackingState.constraintsUnmet((ConstraintTrackingWorker) this.primary)) {
                ListenableWorker.Result retry = ListenableWorker.Result.retry();
                ConstraintTrackingState.future((ConstraintTrackingWorker) this.primary).set(retry);
            } else {
                ListenableFuture dispatched = (ListenableFuture) this.secondary;
                ConstraintTrackingState.future((ConstraintTrackingWorker) this.primary).setFuture(dispatched);
            }
        }
    }

    /**
     * Case 15. secondary holds the serialized UI component tree, and primary's fourth field holds
     * the MD5 hex of the last tree the server accepted. An identical tree is skipped. Otherwise it
     * builds a POST to "<applicationId>/app_indexing" carrying the tree, app version, platform,
     * request type and device session id, then sends it synchronously. Only a response whose
     * success field reads "true" stores the new hash.
     */
    private void sendIndexingTree() {
        String currentTreeHash = SharedHelpers.hexDigest("MD5", ((String) this.secondary).getBytes());
        AccessToken accessToken = AccessTokenManager.getInstance().getCurrentAccessToken();

        // A null hash never equals the stored one, so the upload goes ahead whenever no digest
        // could be produced.
        if (currentTreeHash == null || !currentTreeHash.equals(((ComponentHolder) this.primary).fourth)) {

            GraphRequest postRequest = null;
            String tree = (String) this.secondary;

            Set behaviors = FacebookSdk.getLoggingBehaviors();
            AppUtils.checkSdkInitialized();

            String applicationId = FacebookSdk.getApplicationId();
            if (tree != null) {

                Locale locale = Locale.US;
                // The request has no graph object and no callback at creation. The callback and
                // the full parameter bundle are attached below before it runs.
                postRequest = GraphRequest.newPostRequest(
                        accessToken,
                        applicationId + "/app_indexing",
                        null,
                        null
                );

                // Starts from any parameters the request already has, or from an empty Bundle, and
                // writes the bundle back with setParameters once it is filled.
                Bundle parameters = postRequest.getParameters();
                if (parameters == null) {
                    parameters = new Bundle();
                }

                parameters.putString("tree", tree);

                AppUtils.checkSdkInitialized();
                // The version stays an empty string when the package lookup throws
                // NameNotFoundException, so the request is still sent.
                String appVersion = "";
                Context context = FacebookSdk.getApplicationContext();
                try {
                    appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException ignored) {
                }

                parameters.putString("app_version", appVersion);

                parameters.putString("platform", "android");
                parameters.putString("request_type", "app_indexing");

                // The session id is created once, lazily, in a static field. Every later upload
                // from the same process reuses the same random UUID.
                if (CodelessState.deviceSessionId == null) {
                    CodelessState.deviceSessionId = UUID.randomUUID().toString();
                }
                parameters.putString(
                        "device_session_id",
                        CodelessState.deviceSessionId
                );
                postRequest.setParameters(parameters);

                IndexingRequestCallback postRequestCallback = new IndexingRequestCallback();
                postRequest.setCallback(postRequestCallback);
            }

            if (postRequest != null) {
                // executeAndWait blocks the calling thread until the Graph API responds. The
                // result is inspected here, even though a callback was also attached above.
                GraphResponse response = postRequest.executeAndWait();
                try {
                    JSONObject jsonObject = response.getJSONObject();
                    if (jsonObject != null) {
                        // optString turns a JSON boolean true into "true", so a string or a
                        // boolean success flag both count. Only then does fourth take the new
                        // hash, and the next identical tree is skipped.
                        if ("true".equals(jsonObject.optString("success"))) {
                            HashMap fetchedSettings = SdkLog.stringsToReplace;
                            FacebookSdk.isDebugEnabled();
                            ((ComponentHolder) this.primary).fourth = currentTreeHash;
                        }
                        // The server can switch app indexing on or off through this flag,
                        // independently of whether the upload succeeded.
                        if (jsonObject.has("is_app_indexing_enabled")) {
                            CodelessState.appIndexingEnabled = jsonObject.getBoolean("is_app_indexing_enabled");
                        }
                    } else {
                        // A response without a JSON body leaves fourth unchanged, so the same tree
                        // is sent again on the next run.
                        Log.e("M0.i", "Error sending UI component tree to Facebook: " + response.getError());
                    }
                } catch (JSONException e) {
                    Log.e("M0.i", "Error decoding server response.", e);
                }
            }
        }
    }


    /**
     * Case 18. It reads the whole model file into memory, parses the header and float tensors into
     * a name-to-tensor map, and assigns the fixed set of weights and biases to the model fields.
     * It then makes sure the rules file is present and runs the callback in secondary. Any
     * exception while reading, and any truncated input, returns early without running the
     * callback.
     */
    private void loadModelWeights() {
        FbModel target = (FbModel) this.primary;
        {
            try {
                FileInputStream fs = new FileInputStream(target.modelFile);
                // The value from available() is used as the total file length. It sizes the buffer
                // and bounds every check below.
                int size = fs.available();
                DataInputStream in = new DataInputStream(fs);
                byte[] buffer = new byte[size];
                in.readFully(buffer);
                in.close();

                // layout: 4-byte little-endian header length, JSON header of tensor shapes, then float32 tensor data
                if (size < 4) {
                    return;
                }

                // Example: leading bytes 0x20 0x00 0x00 0x00 give headerSize 32, so the JSON
                // header occupies bytes 4 to 35 and the first tensor starts at offset 36.
                int headerSize = ByteBuffer.wrap(buffer, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

                // Rejects a file too short to hold the header it declares, before any tensor is
                // read.
                if (size < 4 + headerSize) {
                    return;
                }
                int offset = 4 + headerSize;

                // The header bytes are decoded with the platform default charset and must parse as
                // a JSON object that maps tensor names to shape arrays.
                String headerEncoded = new String(buffer, 4, headerSize);

                JSONObject headers = new JSONObject(headerEncoded);
                // Names are sorted before reading because the data section is consumed strictly in
                // that sorted order. Each tensor starts where the previous one ended, so the file
                // must store its tensors in the same order.
                JSONArray keys = headers.names();
                int keyLen = keys.length();
                String[] names = new String[keyLen];
                for (int i = 0; i < keyLen; i++) {
                    names[i] = keys.getString(i);
                }
                Arrays.sort(names);

                HashMap<String, TensorData> model = new HashMap<>();

                for (String key : names) {
                    JSONArray dimensions = headers.getJSONArray(key);
                    int dlen = dimensions.length();
                    int[] shapes = new int[dlen];
                    // count is the product of all dimensions. Example: shape [32, 64] gives count
                    // 2048 floats, or 8192 bytes, so offset advances by 8192.
                    int count = 1;
                    for (int i = 0; i < dlen; i++) {
                        int shape = dimensions.getInt(i);
                        shapes[i] = shape;
                        count *= shape;
                    }
                    int length = count * 4; // sizeof(float)
                    int offsetNext = offset + length;
                    // A tensor that would run past the end of the buffer stops the whole load. The
                    // model fields keep their old values and the callback is not run.
                    if (offsetNext > size) {
                        return;
                    }

                    ByteBuffer bufferGot = ByteBuffer.wrap(buffer, offset, length);
                    bufferGot.order(ByteOrder.LITTLE_ENDIAN);
                    float[] floatBuffer = new float[count];
                    bufferGot.asFloatBuffer().get(floatBuffer, 0, count);

                    offset = offsetNext;

                    // Renaming happens after the bytes are read, so the sorted reading order uses
                    // the names in the file while the map is keyed by the renamed ones.
                    if (FbModel.weightRenameMap.containsKey(key)) {
                        key = (String) FbModel.weightRenameMap.get(key);
                    }

                    TensorData tensor2 = new TensorData();
                    tensor2.intData = shapes;
                    tensor2.floatData = floatBuffer;
                    model.put(key, tensor2);
                }

                // Tensors are looked up by fixed names. If a name is absent, its field becomes
                // null, and for the weights that are transposed below, dereferencing it throws
                // into the outer catch, which returns silently.
                target.tensor1 = model.get("embed.weight");

                target.tensor2 = model.get("convs.0.weight");
                target.tensor3 = model.get("convs.1.weight");
                target.tensor4 = model.get("convs.2.weight");
                // The three convolution weights are re-laid out in place with transpose3d using
                // their own three dimensions. The fully connected weights below go through
                // transpose2d the same way.
                target.tensor2.floatData = AppUtils.transpose3d(
                        target.tensor2.floatData,
                        target.tensor2.intData[0],
                        target.tensor2.intData[1],
                        target.tensor2.intData[2]
                );
                target.tensor3.floatData = AppUtils.transpose3d(
                        target.tensor3.floatData,
                        target.tensor3.intData[0],
                        target.tensor3.intData[1],
                        target.tensor3.intData[2]
                );
                target.tensor4.floatData = AppUtils.transpose3d(
                        target.tensor4.floatData,
                        target.tensor4.intData[0],
                        target.tensor4.intData[1],
                        target.tensor4.intData[2]
                );

                // Bias tensors are stored as read, without any transpose.
                target.tensor5 = model.get("convs.0.bias");
                target.tensor6 = model.get("convs.1.bias");
                target.tensor7 = model.get("convs.2.bias");

                target.tensor8 = model.get("fc1.weight");
                target.tensor9 = model.get("fc2.weight");
                target.tensor10 = model.get("fc3.weight");
                target.tensor8.floatData = AppUtils.transpose2d(
                        target.tensor8.floatData,
                        target.tensor8.intData[0],
                        target.tensor8.intData[1]
                );
                target.tensor9.floatData = AppUtils.transpose2d(
                        target.tensor9.floatData,
                        target.tensor9.intData[0],
                        target.tensor9.intData[1]
                );
                target.tensor10.floatData = AppUtils.transpose2d(
                        target.tensor10.floatData,
                        target.tensor10.intData[0],
                        target.tensor10.intData[1]
                );

                target.tensor11 = model.get("fc1.bias");
                target.tensor12 = model.get("fc2.bias");
                target.tensor13 = model.get("fc3.bias");
            } catch (Exception e) {
                return;
            }
        }

        // With the weights loaded, a missing rules file that has a known URL is fetched by a
        // download task, which receives the callback. This method then returns without running the
        // callback itself.
        File tempFile = target.rulesFile;
        if (!tempFile.exists()) {
            String remoteUrl = target.rulesUrl;
            if (remoteUrl != null) {
                ModelDownloadTask task = new ModelDownloadTask(remoteUrl, tempFile, (Runnable) this.secondary);
                task.execute();
                return;
            }
        }

        ((Runnable) this.secondary).run();
    }

    /**
     * Case 23. secondary is the Context and primary the application id, and both must be non-null.
     * It builds an install event for "<applicationId>/activities" and sends it only if no earlier
     * ping time is stored for that app. A send without a Graph error records the current time, so
     * later runs skip sending. Failures are caught into the local throwable, and the method
     * returns normally.
     */
    private void publishInstallEvent() {
        Exception throwable = null;
        Context context = (Context) secondary;
        if (context == null) {
            throwable = new IllegalArgumentException("Both context and applicationId must be non-null");
        } else {
            String applicationId = (String) primary;
            if (applicationId == null) {
                throwable = new IllegalArgumentException("Both context and applicationId must be non-null");
            } else {
                try {
                    AttributionIdentifiers identifiers = AttributionIdentifiers.getAttributionIdentifiers(context);
                    SharedPreferences sharedPreferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", 0);
                    // The preference key is the application id followed by "ping". For example, id
                    // "123" gives "123ping".
                    String pingKey = String.format("%sping", new Object[]{applicationId});
                    // A stored value of 0 or an absent key means no install has been recorded yet.
                    long lastPing = sharedPreferences.getLong(pingKey, 0);
                    JSONObject installEvent;
                    try {
                        AppEventsLoggerUtility.GraphAPIActivityType eventType = AppEventsLoggerUtility.GraphAPIActivityType.MOBILE_INSTALL_EVENT;
                        String anonymousId = DispatchHolder.getAnonymousAppDeviceGuid(context);
                        AppUtils.checkSdkInitialized();
                        // The limitEventUsage preference, false by default, is passed into the
                        // event JSON built for the Graph call.
                        installEvent = AppEventsLoggerUtility.getJSONObjectForGraphAPICall(eventType, identifiers, anonymousId,
                                context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                                        .getBoolean("limitEventUsage", false), context);
                    } catch (JSONException e) {
                        throw new FacebookException("An error occurred while publishing install.", e);
                    }
                    GraphRequest request = GraphRequest.newPostRequest(null, String.format("%s/activities", new Object[]{applicationId}), installEvent, null);
                    // The request object is built on every run, but the short-circuit means it is
                    // executed only while lastPing is still 0.
                    if (lastPing == 0 && request.executeAndWait().getError() == null) {
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putLong(pingKey, System.currentTimeMillis());
                        edit.apply();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    throwable = e;
                }
            }
        }
    }

    /**
     * Case 24. It first delivers each stored (callback, response) pair from secondary. It then
     * walks the refresh entries registered as callbacks on the batch in primary. An entry whose
     * user no longer matches the current token is skipped. Otherwise a new token is built from the
     * old one plus whatever the refresh returned, and set as current. The in-progress flag on the
     * token manager is cleared on every path, including when an exception escapes.
     */
    private void refreshAccessTokens() {
        try {
            for (Pair pair : (ArrayList<Pair>) this.secondary) {
                ((GraphRequest.Callback) pair.first).onCompleted((GraphResponse) pair.second);
            }

            for (com.facebook.AccessTokenRefresh request : (ArrayList<com.facebook.AccessTokenRefresh>) (List) ((GraphRequestBatch) this.primary).getCallbacks()) {
                AccessTokenManager tokenManager = request.g;

                AtomicBoolean permissionsCallSucceeded = request.b;
                AccessToken oldTokenAtRequestTime = request.a;

                AccessToken newAccessToken = null;
                boolean attemptedRefresh;

                try {
                    AccessToken currentAccessToken = AccessTokenManager.getInstance().getCurrentAccessToken();
                    // A token that was cleared, or switched to another user while the refresh was
                    // in flight, must not be overwritten. The entry is dropped and only the
                    // in-progress flag is reset.
                    if (currentAccessToken == null || !currentAccessToken.getUserId().equals(oldTokenAtRequestTime.getUserId())) {
                        com.facebook.AccessTokenRefresh.refreshInProgress(tokenManager).set(false);
                        continue;
                    }
                    attemptedRefresh = permissionsCallSucceeded.get();
                } catch (Throwable throwable) {
                    com.facebook.AccessTokenRefresh.refreshInProgress(tokenManager).set(false);
                    throw throwable;
                }

                boolean silent = true;

                WhisperLinkPlatform refreshResult = request.c;
                try {
                    // A new token is built only if there is something to apply: successful
                    // permission data, a new token string in appPackage, or a non-zero expiry in
                    // state.
                    if (attemptedRefresh || (String) refreshResult.appPackage != null || refreshResult.state != 0) {
                        newAccessToken = new AccessToken(
                                (String) refreshResult.appPackage != null ? (String) refreshResult.appPackage : oldTokenAtRequestTime.getToken(),
                                oldTokenAtRequestTime.getApplicationId(),
                                oldTokenAtRequestTime.getUserId(),
                                !permissionsCallSucceeded.get() ? oldTokenAtRequestTime.getPermissions() : request.d,
                                !permissionsCallSucceeded.get() ? oldTokenAtRequestTime.getDeclinedPermissions() : request.e,
                                !permissionsCallSucceeded.get() ? oldTokenAtRequestTime.getExpiredPermissions() : request.f,
                                oldTokenAtRequestTime.getSource(),
                                refreshResult.state != 0 ? new Date(refreshResult.state * 1000L) : oldTokenAtRequestTime.getExpires(),
                                new Date(),
                                (Long) refreshResult.lock != null ? new Date((Long) refreshResult.lock * 1000L) : oldTokenAtRequestTime.getDataAccessExpirationTime(),
                                (String) refreshResult.listeners
                        );

                        AccessTokenManager.getInstance().setCurrentAccessToken(newAccessToken);
                    }
                } catch (Throwable th) {
                    com.facebook.AccessTokenRefresh.refreshInProgress(tokenManager).set(false);
                    throw th;
                }
                // Normal completion of an entry clears the flag here. The two catch blocks above
                // clear it before rethrowing, so no path leaves it set.
                com.facebook.AccessTokenRefresh.refreshInProgress(tokenManager).set(false);
            }
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    /**
     * Throws any Throwable unchecked. The compiler infers T as RuntimeException at the call sites,
     * and the erased cast never checks, so the original exception object escapes even when it is a
     * checked type. The RuntimeException return type only lets callers write throw rethrow(e); the
     * method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    /**
     * Connects an incoming client transport to a service transport. First, when the service side
     * is an authentication-feature transport, it copies the client's connection headers onto it
     * and then opens it. Next it passes the app connection info back for direct-application
     * clients. Last, it starts one forwarding runnable per direction on the router's executor,
     * plus one for the associated pair when both sides exist. A full pool becomes WptException
     * 1001.
     */
    public void bridgeTransports(final WhisperLinkTransport client, final Transport transport, final Transport client1) {
        try {
            ServiceRouter registry = (ServiceRouter) this.primary;

            boolean client1Issue = transport instanceof WhisperLinkTransport;
            if (client1Issue) {
                WhisperLinkTransport transportServer = (WhisperLinkTransport) transport;
                // Header copying happens only for transports flagged with authenticationFeature.
                // Any other transport of this class is only logged and opened as it is.
                if (transportServer.authenticationFeature) {

                    String sid = client.service.name;
                    transportServer.service.name = sid;

                    Device authHeaderClient = client.device;
                    Device authHeaderTransport = transportServer.device;

                    String uuid = authHeaderClient.uuid;
                    authHeaderTransport.uuid = uuid;

                    String deviceName = authHeaderClient.name;
                    authHeaderTransport.name = deviceName;

                    // Routes and extra go through setters, while the remaining device and
                    // connection fields are plain assignments. Together they copy the client's
                    // identity, timeouts, version, app data and direct-application flag.
                    authHeaderTransport.setRoutes(authHeaderClient.routes);

                    String extra = authHeaderClient.extra;
                    authHeaderTransport.setExtra(extra);

                    String svcId = client.serviceIdentifier;
                    transportServer.serviceIdentifier = svcId;
                    transportServer.channel = client.channel;
                    transportServer.sourceInfo = client.sourceInfo;
                    transportServer.version = client.version;
                    // authInfo is cleared on the service side instead of being copied from the
                    // client.
                    transportServer.authInfo = null;
                    transportServer.connectionId = client.connectionId;

                    transportServer.timeout = client.timeout;

                    transportServer.readTimeout = client.readTimeout;
                    transportServer.clientVersion = client.clientVersion;
                    transportServer.appId = client.appId;

                    transportServer.appData = client.appData;
                    transportServer.encoding = client.encoding;
                    transportServer.protocol = client.protocol;
                    transportServer.flags = client.flags;
                    transportServer.appConnectionInfo = client.appConnectionInfo;

                    transportServer.directApplication = client.directApplication;

                    Logger.debug("TWhisperLinkTransport", "isAuthenticationFeatureTransport - transport:" + transportServer.underlying, null);
                } else {
                    Logger.error("TWhisperLinkTransport", "Attempting to change header values incorrectly.", null);
                }
            }
            // open() runs after the header copy, so the service transport already carries the
            // client's values when it opens.
            transport.open();

            if (client1Issue) {
                WhisperLinkTransport transportServer = (WhisperLinkTransport) transport;
                // For direct-application clients, the service side's appConnectionInfo is stored
                // in the client's extra headers under x-amzn-app-conn-info. The map is created
                // lazily with capacity 1.
                if (client.directApplication) {
                    String appConnInfo = transportServer.appConnectionInfo;
                    if (client.extraHeaders == null) {
                        client.extraHeaders = new HashMap(1);
                    }
                    HashMap hashMap = client.extraHeaders;
                    hashMap.put("x-amzn-app-conn-info", appConnInfo);
                }
            }

            try {
                // Task names are built from the connection id. The second runnable swaps the from
                // and to arguments, so each direction of the connection has its own forwarding
                // task.
                registry.executor.execute("Ext-Svc:" + client.connectionId, new DispatchRunnable(client, transport,
                        "External->Service Connection Id: " + client.connectionId));

                registry.executor.execute("Svc-Ext:" + client.connectionId, new DispatchRunnable(transport, client,
                        "Service->External Connection Id: " + client.connectionId));

                final Transport associatedTransport = client1;
                // The associated pair is opened and forwarded only when both the associated
                // transport argument and client.associated are non-null, and only in the
                // external-to-service direction.
                if (associatedTransport != null && client.associated != null) {
                    associatedTransport.open();

                    registry.executor.execute("Assoc-Svc:" + client.connectionId, new DispatchRunnable(client.associated, associatedTransport,
                            "External(Associated)->Service"));
                }
                return;
            } catch (RejectedExecutionException e) {
                Logger.error(registry.tag, "Transport bridge thread pool full. " +
                        "Connection Id: " + client.connectionId +
                        " Cannot execute connection :" + e.getMessage(), null);
                // The default branch maps this code to response 500, because only code 1002 maps
                // to 503 there.
                throw new WptException(1001);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Returns the channel of the callback registered under sid. When there is none, it removes the
     * callback registration, sets response code 404 on the client and throws TransportException.
     * The default branch treats that failure according to its type.
     */
    public Transport findRunningCallback(WhisperLinkTransport client, String sid, int reconnected) {
        try {
            ServiceRouter registry = (ServiceRouter) primary;

            Transport callbackTransport = registry.registrar.getServiceChannel(sid);
            if (callbackTransport == null) {
                registry.registrar.removeServiceCallback(sid);
                client.responseCode = 404;
                throw new TransportException(StringHelpers.concat("No running callback found for connection, sid=", sid));
            }
            return callbackTransport;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Makes sure the service for sid is running, then returns its channel. Only a non-system,
     * non-platform sid with a launcher can be launched. Other cases log and go straight to the
     * lookup. A launch happens at most once per sid at a time, and later callers wait for it. A
     * launch that times out throws TransportException. A missing channel sets 404 and throws.
     */
    public Transport startService(WhisperLinkTransport client, String sid, int reconnected) {
        try {
            RegistrarService registrar = ((ServiceRouter) this.primary).registrar;
            long timeout = ServiceRouter.launchTimeout;
            ServiceLauncher launcher = (ServiceLauncher) registrar.launchers.get(sid);
            boolean isSystemService = registrar.systemServices.containsKey(sid);
            boolean launched = false;
            if (launcher == null) {
                if (!isSystemService && !Logger.isPlatformService(sid)) {
                    Logger.error("RegistrarService", "Expected startAndWait to launch a service, service not found for: " + sid, null);
                }
            } else if (isSystemService || Logger.isPlatformService(sid)) {
                Logger.error("RegistrarService", "Bad SID found attempting to start system service: " + sid, null);
            } else {
                // The launcher's monitor is held for the check and the wait. Because wait()
                // releases it, the code that registers the service can take the monitor and
                // notify.
                synchronized (launcher) {
                    if (registrar.serviceRecords.containsKey(sid)) {
                        Logger.debug("RegistrarService", sid + " is already running. Not starting it again.", null);
                    } else {

                        synchronized (registrar.startingServices) {
                            // Set.add returns false when sid is already present, so only the first
                            // concurrent caller calls launch(). The others only wait for the
                            // record to appear.
                            if (registrar.startingServices.add(sid)) {
                                launcher.launch();
                            } else {
                                Logger.debug("RegistrarService", sid + " is already being started. Waiting for it to start.", null);
                            }
                        }

                        Logger.ensureInitialized();
                        try {
                            long currentTimeMillis = System.currentTimeMillis();
                            StringBuilder sb = new StringBuilder();
                            sb.append("SERVICE_LAUNCH_TIME_");
                            sb.append(sid);
                            Logger.metric(sb.toString(), 2, 0.0);

                            long remainingTimeout = timeout;
                            // Waits in slices until the service record appears or the budget runs
                            // out. Example: timeout 5000, the first wake after 1200 ms leaves
                            // 3800, and a second wake after 4000 ms leaves -200, ending the loop.
                            // The remainingTimeout <= timeout test also ends the loop if a clock
                            // step makes the elapsed time negative.
                            while (remainingTimeout > 0 && remainingTimeout <= timeout && !registrar.serviceRecords.containsKey(sid)) {
                                Logger.debug("RegistrarService", "Waiting on service " + sid + " to launch", null);
                                // A notify, a time-out or a spurious wakeup all return here. The
                                // loop re-checks serviceRecords each time, so only the record's
                                // presence counts as launched.
                                launcher.wait(remainingTimeout);
                                long nowTimeout = System.currentTimeMillis();
                                long diffTimeout = nowTimeout - currentTimeMillis;
                                remainingTimeout -= diffTimeout;
                                Logger.debug("RegistrarService", "diff=" + diffTimeout + ", remaining timeout=" + remainingTimeout, null);
                                currentTimeMillis = nowTimeout;
                            }
                            if (registrar.serviceRecords.containsKey(sid)) {
                                Logger.metric("SERVICE_LAUNCH_TIME_" + sid, 3, 0.0);
                                Logger.debug("RegistrarService", sid + " successfully launched, continuing", null);
                                launched = true;
                            } else {
                                Logger.metric("SERVICE_LAUNCH_TIME_" + sid, 4, 0.0);
                                Logger.metric("SERVICE_LAUNCH_TIMED_OUT_" + sid, 1, 1.0);
                                Logger.error("RegistrarService", sid + " timed out trying to launch.", null);
                                throw new TransportException(sid + " timed out trying to launch.");
                            }
                        } finally {
                            // The finally block removes sid from startingServices on success,
                            // time-out and exception alike, so a later request can launch again.
                            synchronized (registrar.startingServices) {
                                registrar.startingServices.remove(sid);
                            }
                        }
                    }
                }

                if (launched) {
                    Logger.debug("RegistrarService", "Service " + sid + " has launched, continuing to process connection", null);
                }
            }
            // Reached by every path, including the log-only ones above, so an unlaunched or
            // unknown service still ends in the 404 TransportException.
            Transport serviceTransport = ((ServiceRouter) this.primary).registrar.getServiceChannel(sid);
            if (serviceTransport == null) {
                Logger.warn(((ServiceRouter) this.primary).tag, "Service is null: " + sid, null);
                client.responseCode = 404;
                TransportException e = new TransportException(StringHelpers.concat("No running service found for connection, sid=", sid));
                throw e;
            }
            return serviceTransport;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Looks up the descriptor of sid on the local device entry, while holding the repository's
     * lock, and only if that entry is active. Otherwise it uses a placeholder named
     * SERVICE_UNKNOWN. The descriptor then goes through four checks in order, and each failure
     * sets a response code on the client and throws TransportException. The descriptor is returned
     * only if all four checks pass.
     */
    public ServiceDescriptor resolveServiceInfo(String sid, WhisperLinkTransport client) {
        try {
            ServiceRouter registry = (ServiceRouter) this.primary;

            ServiceDescriptor service2 = null;
            DeviceRepository deviceRepository = registry.registrar.deviceRegistry;
            String nowDeviceId = Logger.localDeviceKey();
            synchronized (deviceRepository) {
                DeviceEntry localDevice = deviceRepository.find(nowDeviceId);
                if (localDevice != null && localDevice.isActive()) {
                    service2 = localDevice.getService(sid);
                }
            }

            // The placeholder keeps its default type, scope and security values, so the option
            // checks below are still applied to it.
            if (service2 == null) {
                service2 = new ServiceDescriptor();
                service2.name = "SERVICE_UNKNOWN";
            }

            String deviceId = client.device.uuid;

            boolean requireSymmetricalDiscovery = Logger.hasOption(service2.type, ServiceOption.SYMMETRIC_DISCOVERY);
            Logger.debug(registry.tag, "Service: " + service2.name + " requires symmetric discovery=" + requireSymmetricalDiscovery, null);
            // For services with symmetric discovery, the calling device must be known to the
            // registrar, or the request fails with 505.
            if (requireSymmetricalDiscovery) {
                if (Logger.getRegistrarDevice(deviceId) == null) {
                    client.responseCode = 505;
                    TransportException e = new TransportException(StringHelpers.concat("Incoming connection is from unknown device=", deviceId));
                    throw e;
                }
            }
            if (Logger.hasOption(service2.scope, ServiceOption.LOCAL_ONLY)) {
                client.responseCode = 404;
                TransportException e = new TransportException(Strings.concat("Local service ", sid, " can't be executed from remote device!"));
                throw e;
            }
            // The service's secure option must equal the router's secure flag. A mismatch in
            // either direction is rejected with 404.
            if (Logger.hasOption(service2.security, ServiceOption.SECURE) != registry.secure) {
                client.responseCode = 404;
                TransportException e = new TransportException("This service requires a secure connection.");
                throw e;
            }
            // A direct-application client can reach only services that carry the
            // direct-application option. Others are rejected with 506.
            if (client.directApplication && !Logger.hasOption(service2.type, ServiceOption.DIRECT_APPLICATION)) {
                client.responseCode = 506;
                TransportException e = new TransportException("Service does not allow direct application connection");
                throw e;
            }
            return service2;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Case 28. It serves the router in secondary for up to four passes while the platform in
     * primary reports started. Before serving again on later passes, it rebuilds the server
     * transport from the channel factory. A stop request ends the loop. Any other return from
     * serve() or a TransportException resets the router and tries again.
     */
    private void serveThreadPoolRouter() {
        PlatformCoreManager wptServer;
        for (int onRetry = 0; onRetry < 4; onRetry++) {
            wptServer = (PlatformCoreManager) this.primary;
            boolean isStarted;
            synchronized (wptServer) {
                // started is read under the platform's monitor. Once it is false, the loop ends
                // without serving.
                isStarted = wptServer.started;
            }
            if (isStarted) {
                // The first pass serves with the existing server transport. Only later passes
                // rebuild it.
                if (onRetry != 0) {
                    wptServer = (PlatformCoreManager) this.primary;
                    ServiceRouter registry = (ServiceRouter) this.secondary;
                    boolean createResult = false;

                    try {
                        if (false) {
                            throw (SearchException) null;
                        }

                        // A rebuild needs the current server transport to be of the expected class
                        // and a factory registered for the router's channel. Either failure is
                        // logged and leaves createResult false.
                        if (registry.serverTransport instanceof WhisperLinkServerTransport) {
                            final String channel = registry.channel;

                            ChannelFactory factory = (ChannelFactory) wptServer.channelFactories.get(channel);
                            if (factory != null) {
                                final boolean isSecureChannel = registry.secure;

                                ServerTransport transport = PlatformCoreManager.createServerTransport(factory, isSecureChannel);
                                if (transport != null) {
                                    if (isSecureChannel) {
                                        java.util.Objects.requireNonNull(wptServer.lookup(SecureChannelHandler.class));
                                        throw null;
                                    } else {
                                        // A non-secure rebuild wraps the new delegate transport,
                                        // starts the factory and notifies listeners before
                                        // createResult is set.
                                        registry.setServerTransport(new WhisperLinkServerTransport(transport, channel, false));
                                        factory.start();
                                        wptServer.getNotifier().notifyChanged();
                                    }
                                    createResult = true;
                                } else {
                                    Logger.error("PlatformCoreManager", "Fail to get a delegate server transport after retries. ", null);
                                }
                            } else {
                                Logger.error("PlatformCoreManager", "Invalid external communication channel factory", null);
                            }
                        } else {
                            Logger.error("PlatformCoreManager", "The server transport is not a valid TWhisperLinkServerTransport", null);
                        }
                    } catch (SearchException e) {
                        StringBuilder newSb7 = new StringBuilder();
                        newSb7.append("Could not re-create server transport:");
                        newSb7.append(e.getMessage());
                        Logger.error("PlatformCoreManager", newSb7.toString(), null);
                    }

                    StringBuilder newSb = new StringBuilder();
                    newSb.append("Result of re-initializing router :");
                    newSb.append(createResult);
                    newSb.append(", on channel :");
                    newSb.append(((ServiceRouter) this.secondary).channel);
                    newSb.append(", isSecure :");
                    newSb.append(((ServiceRouter) this.secondary).secure);
                    Logger.info("PlatformCoreManager", newSb.toString(), null);

                    // A failed rebuild skips serving and reset but still uses up one of the four
                    // passes. If rebuilds fail on passes 1 to 3, serve() runs only once in total.
                    if (!createResult) {
                        Logger.info("PlatformCoreManager", "Fail to recreate thread pool router, try again", null);
                        continue;
                    }
                }
            } else {
                Logger.info("PlatformCoreManager", "Platform is not started, no need to serve thread pool router anymore", null);
                break;
            }

            try {
                if (false) {
                    throw (TransportException) null;
                }
                ((ServiceRouter) this.secondary).stopped.compareAndSet(true, false);

                StringBuilder newSb2 = new StringBuilder();
                newSb2.append("Started router on channel :");
                newSb2.append(((ServiceRouter) this.secondary).channel);
                newSb2.append(", isSecure :");
                newSb2.append(((ServiceRouter) this.secondary).secure);
                newSb2.append(". Attempting to serve");
                Logger.info("PlatformCoreManager", newSb2.toString(), null);

                ((ServiceRouter) this.secondary).serve();
            } catch (TransportException e2) {
                Logger.warn("PlatformCoreManager",
                        StringHelpers.newBuilder(onRetry, "Thread pool serve failed, retry=", ", channel=")
                                .append(((ServiceRouter) this.secondary).channel)
                                .append(", isSecure=").append(((ServiceRouter) this.secondary).secure).toString(), e2);
            }

            // A set stopped flag means serve() ended on request, so there is no retry. Otherwise
            // the router is reset and the next pass begins.
            if (((ServiceRouter) this.secondary).stopped.get()) {
                Logger.info("PlatformCoreManager", "Thread pool is stopped normally, don't need to retry anymore", null);
                break;
            }
            ((ServiceRouter) this.secondary).reset();
        }
    }

    @Override
    public final void run() {
        try {
            // Each case casts primary and secondary to its own types. Every case returns from
            // inside the switch, and anything thrown leaves through rethrow at the end.
            switch (this.taskType) {
                case 0:
                    notifyNetworkChange();
                    return;
                case 1:
                    PlayerController textureView = (PlayerController) this.primary;

                    // Cases 1 to 3 prepare the controller's handler first, then post a message
                    // carrying secondary. If the handler is still null afterwards, nothing is
                    // sent. The three cases differ only in message code and payload type.
                    PlayerController.prepareHandler(textureView);

                    if (PlayerController.getHandler(textureView) != null) {
                        PlayerController.getHandler(textureView).obtainMessage(111, (SurfaceTexture) this.secondary).sendToTarget();
                    }
                    return;
                case 2:
                    PlayerController textureView2 = (PlayerController) this.primary;

                    PlayerController.prepareHandler(textureView2);

                    if (PlayerController.getHandler(textureView2) != null) {
                        PlayerController.getHandler(textureView2).obtainMessage(110, (SurfaceHolder) this.secondary).sendToTarget();
                    }
                    return;
                case 3:
                    PlayerController textureView3 = (PlayerController) this.primary;

                    PlayerController.prepareHandler(textureView3);

                    if (PlayerController.getHandler(textureView3) != null) {
                        PlayerController.getHandler(textureView3).obtainMessage(107, (com.bykv.vk.openvk.rk.rk.rk.aAs.CachedVideoModel) this.secondary).sendToTarget();
                    }
                    return;
                case 4:
                    // Case 4 resumes the intercepted form of the continuation in secondary with a
                    // failure result wrapping the exception in primary.
                    AppUtils.intercepted((Continuation) this.secondary).resumeWith(SharedHelpers.failure((Exception) this.primary));
                    return;
                case 5:
                    androidx.work.Logger logger = androidx.work.Logger.get();
                    String tag = DelayedWorkTracker.TAG;
                    // Case 5 logs the work spec id, then hands the spec to the scheduler held by
                    // the tracker in primary.
                    WorkSpec workSpec = (WorkSpec) this.secondary;
                    logger.debug(tag, StringHelpers.concat("Scheduling work ", workSpec.id));
                    ((DelayedWorkTracker) this.primary).scheduler.schedule(workSpec);
                    return;
                case 6:
                    // Case 6 delivers the typeface in primary to the callback held in the
                    // delegate. When the delegate is null, the typeface is dropped.
                    FontCallback notify = (FontCallback) ((MultiDelegate) this.secondary).delegate;
                    if (notify != null) {
                        notify.onFontRetrieved((Typeface) this.primary);
                    }
                    return;
                case 7:
                    ((Consumer) this.secondary).accept(this.primary);
                    return;
                case 8:
                    startPlatformManager();
                    return;
                case 9:
                    TaggedHolder serviceClientRequest2 = (TaggedHolder) this.primary;

                    // Case 9 reports collected signals. A non-empty map is sent as a JSON string.
                    // An empty map with no failure message counts as success with an empty string.
                    // An empty map with a message is reported as a failure.
                    HashMap signals = (HashMap) serviceClientRequest2.primary;
                    int size = signals.size();
                    SignalsCallback callback = (SignalsCallback) this.secondary;
                    if (size > 0) {
                        callback.onSignalsCollected(new JSONObject(signals).toString());
                        return;
                    }
                    String failure = (String) serviceClientRequest2.secondary;
                    if (failure == null) {
                        callback.onSignalsCollected("");
                        return;
                    } else {
                        callback.onSignalsCollectionFailed(failure);
                        return;
                    }
                case 10:
                    // Case 10 stores the tracker's current state on each controller before calling
                    // its update with that value, so the stored value and the reported one match.
                    for (ConstraintController controller : (List<ConstraintController>) this.secondary) {
                        Object value = controller.currentValue = ((ConstraintTracker) this.primary).currentState;
                        controller.updateCallback(controller.callback, value);
                    }
                    return;
                case 11:
                    TaskQueue queue = (TaskQueue) this.secondary;
                    // Case 11 asks the queue to schedule its next task in the finally block, even
                    // if the task throws. The exception still propagates out of run().
                    try {
                        ((Runnable) this.primary).run();
                        return;
                    } finally {
                        queue.scheduleNext();
                    }
                case 12:
                    updateWorkerResult();
                    return;
                case 13:
                    // Case 13. When the view is an EditText, its trimmed text is skipped if it is
                    // empty, longer than 100 characters, or already processed. For each settings
                    // rule whose pattern matches the whole text, the rule's keywords are checked
                    // first against the view's own identifiers, then against its siblings' texts.
                    // Matching rule keys collect the text, which is normalized, hashed and merged
                    // into the stored user data, and the result is saved.
                    View view = (View) this.secondary;
                    if (view instanceof EditText) {
                        TextFieldWatcher watcher = (TextFieldWatcher) this.primary;

                        String trim = ((EditText) view).getText().toString().trim();
                        if (!trim.isEmpty()) {
                            HashSet processed = watcher.processedTexts;
                            // The text is added to processedTexts before matching, so the same
                            // text is not examined again, even when no rule matches.
                            if (!processed.contains(trim) && trim.length() <= 100) {
                                processed.add(trim);
                                HashMap matches = new HashMap();
                                ArrayList identifiers = null;
                                ArrayList siblingTexts = null;
                                for (SettingsLoader rule : new ArrayList<SettingsLoader>(SettingsLoader.rules)) {
                                    if (trim.matches(rule.pattern)) {
                                        // Identifiers are built once, on the first matching rule,
                                        // from the hint, tag, content description and resource
                                        // entry name. Later rules reuse the list.
                                        if (identifiers == null) {
                                            ArrayList rawIdentifiers = new ArrayList();
                                            rawIdentifiers.add(ViewUtils.getHint(view));
                                            Object viewTag = view.getTag();
                                            if (viewTag != null) {
                                                rawIdentifiers.add(viewTag.toString());
                                            }
                                            CharSequence description = view.getContentDescription();
                                            if (description != null) {
                                                rawIdentifiers.add(description.toString());
                                            }
                                            if (view.getId() != -1) {
                                                try {
                                                    // Resource names have the form "package:type/entry".
                                                    // For example, "pkg:id/email_input" splits into two
                                                    // parts and adds "email_input". Any other shape is
                                                    // ignored.
                                                    String[] split = view.getResources().getResourceName(view.getId()).split("/");
                                                    if (split.length == 2) {
                                                        rawIdentifiers.add(split[1]);
                                                    }
                                                } catch (Resources.NotFoundException e) {
                                                }
                                            }
                                            ArrayList normalized = new ArrayList();
                                            Iterator identifierIterator = rawIdentifiers.iterator();
                                            while (identifierIterator.hasNext()) {
                                                String text = (String) identifierIterator.next();

                                                // Only identifiers of 1 to 100 characters are kept,
                                                // in lower case, so the keyword match below works on
                                                // the lower-cased forms.
                                                if (!text.isEmpty() && text.length() <= 100) {
                                                    normalized.add(text.toLowerCase());
                                                }
                                            }
                                            identifiers = normalized;
                                        }

                                        boolean matched = NetworkUtils.containsAny(identifiers, new ArrayList(rule.keywords));
                                        String ruleKey = rule.key;
                                        if (matched) {
                                            matches.put(ruleKey, trim);
                                        } else {
                                            // Sibling texts are collected once, from every child
                                            // of the parent except this view. Later rules that
                                            // fail the identifier match reuse the same list.
                                            if (siblingTexts == null) {
                                                siblingTexts = new ArrayList();
                                                WeakReference rootViewRef = ViewUtils.rootViewRef;
                                                ViewParent parent = view.getParent();
                                                ViewGroup viewGroup = null;

                                                if (view != null && (parent instanceof ViewGroup)) {
                                                    viewGroup = (ViewGroup) parent;
                                                }
                                                // When the parent is not a ViewGroup, the current
                                                // rule is skipped, but siblingTexts stays an empty
                                                // list. Later rules therefore check an empty sibling
                                                // list and cannot match through siblings.
                                                if (viewGroup == null) {
                                                    continue;
                                                }
                                                Iterator childIterator = ViewUtils.getChildren(viewGroup).iterator();
                                                while (childIterator.hasNext()) {
                                                    View sv = (View) childIterator.next();
                                                    if (view != sv) {
                                                        siblingTexts.addAll(NetworkUtils.collectTexts(sv));
                                                    }
                                                }
                                            }
                                            if (NetworkUtils.containsAny(siblingTexts, new ArrayList(rule.keywords))) {
                                                matches.put(ruleKey, trim);
                                            }
                                        }
                                    }
                                }
                                // Stored user data is loaded before merging, if it has not been
                                // loaded already.
                                if (!com.facebook.appevents.HashedUserData.loaded.get()) {
                                    com.facebook.appevents.HashedUserData.load();
                                }

                                for (Object item : matches.entrySet()) {
                                    String key = (String) ((Map.Entry) item).getKey();
                                    // Values are normalized per key. An em value that fails the
                                    // email pattern becomes empty. A ph value keeps only digits,
                                    // so "+1 (555) 010-2000" becomes "15550102000". A ge value
                                    // keeps its first letter, so "female" becomes "f", and a value
                                    // other than f or m becomes empty.
                                    String value = ((String) matches.get(key)).trim().trim().toLowerCase();
                                    if ("em".equals(key)) {
                                        if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                                            Log.e("s", "Setting email failure: this is not a valid email address");
                                            value = "";
                                        }
                                    } else if ("ph".equals(key)) {
                                        value = value.replaceAll("[^0-9]", "");
                                    } else if ("ge".equals(key)) {
                                        if (value.length() > 0) {
                                            value = value.substring(0, 1);
                                        } else {
                                            value = "";
                                        }
                                        if (!"f".equals(value) && !"m".equals(value)) {
                                            Log.e("s", "Setting gender failure: the supported value for gender is f or m");
                                            value = "";
                                        }
                                    }
                                    // The normalized value is hashed before storage, even when
                                    // normalization left it empty. Only hex digests go into the
                                    // user data map.
                                    String hashed = SharedHelpers.sha256Hex(value);

                                    ConcurrentHashMap userData = com.facebook.appevents.HashedUserData.data;
                                    if (userData.containsKey(key)) {

                                        String existing = (String) userData.get(key);
                                        // Each key stores a comma-joined list of hashes. A missing
                                        // entry splits to an empty array and starts a new list.
                                        String[] values = existing != null ? existing.split(",") : new String[0];
                                        HashSet valueSet = new HashSet(Arrays.asList(values));
                                        if (valueSet.contains(hashed)) {
                                            return;
                                        }
                                        // Fewer than five stored hashes get the new one appended.
                                        // At five, the first is dropped. For example, "a,b,c,d,e"
                                        // becomes "b,c,d,e,h" for new hash h.
                                        StringBuilder sb = new StringBuilder();
                                        if (values.length == 0) {
                                            sb.append(hashed);
                                        } else if (values.length < 5) {
                                            StringHelpers.append(sb, existing, ",", hashed);
                                        } else {
                                            // keep at most five values, dropping the oldest
                                            for (int i = 1; i < 5; i++) {
                                                sb.append(values[i]);
                                                sb.append(",");
                                            }
                                            sb.append(hashed);
                                            valueSet.remove(values[0]);
                                        }
                                        userData.put(key, sb.toString());
                                    } else {
                                        userData.put(key, hashed);
                                    }
                                }
                                // The whole map is serialized once after the merge, and the save
                                // is handed to the SDK executor.
                                String serialized = SharedHelpers.toJsonString(com.facebook.appevents.HashedUserData.data);
                                FacebookSdk.getExecutor().execute(new com.facebook.appevents.UserDataSaveTask(serialized));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                case 14:
                    // Case 14 cancels any previous timer, clears the stored tree hash so the next
                    // upload is not skipped as unchanged, and runs the TimerTask in secondary
                    // every 1000 ms starting immediately. Scheduling a TimerTask that was already
                    // scheduled throws IllegalStateException, which is caught and logged here.
                    ComponentHolder holder2 = (ComponentHolder) this.primary;
                    try {
                        Timer timer = (Timer) holder2.third;
                        if (timer != null) {
                            timer.cancel();
                        }
                        holder2.fourth = null;
                        holder2.third = new Timer();
                        ((Timer) holder2.third).scheduleAtFixedRate((TimerTask) this.secondary, 0, 1000);
                        return;
                    } catch (Exception e2) {
                        Log.e("M0.i", "Error scheduling indexing job", e2);
                        return;
                    }
                case 15:
                    sendIndexingTree();
                    return;
                case 16:
                    ((CancellableContinuation) this.primary).resumeOn((CoroutineDispatcher) this.secondary);
                    return;
                case 17:
                    ((CancellableContinuation) this.secondary).resumeOn((HandlerDispatcher) this.primary);
                    return;
                case 18:
                    loadModelWeights();
                    return;
                case 19:
                    // Case 19 records the two strings with an empty float array, with secondary
                    // passed first.
                    SuggestionRecord.record((String) this.secondary, (String) this.primary, new float[0]);
                    return;
                case 20:
                    // Case 20 runs the task in secondary, then keeps pulling tasks from the
                    // limited dispatcher in primary on the same thread. A task's exception goes to
                    // the coroutine exception handler, so the loop goes on with the next task. The
                    // loop ends when the queue is empty or when it yields to the dispatcher.
                    Runnable task = (Runnable) this.secondary;
                    int fairness = 0;
                    while (true) {
                        try {
                            task.run();
                        } catch (Throwable th) {
                            CoroutineExceptions.handle(EmptyCoroutineContext.INSTANCE, th);
                        }
                        LimitedDispatcher worker = (LimitedDispatcher) this.primary;
                        Runnable next = worker.nextTask();
                        if (next != null) {
                            task = next;
                            // secondary is updated to the next task so that, if this instance is
                            // handed back to the dispatcher, the re-run starts with that task and
                            // not the finished one. fairness counts fetched tasks. After 16 tasks
                            // have run, the 17th is the one passed on.
                            this.secondary = next;
                            fairness++;
                            // after 16 tasks in a row, yield the thread if the dispatcher wants to
                            if (fairness >= 16 && worker.dispatcher.isDispatchNeeded(worker)) {
                                worker.dispatcher.dispatch(worker, this);
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                case 21:
                    // Case 21 resumes the continuation with the future's value. A failure is
                    // unwrapped to its cause. For example, an ExecutionException caused by an
                    // IOException resumes with failure(IOException). A CancellationException
                    // cancels the continuation instead.
                    CancellableContinuation continuation = (CancellableContinuation) this.secondary;
                    try {
                        continuation.resumeWith(((ListenableFuture) this.primary).get());
                        return;
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause == null) {
                            cause = th;
                        }
                        if (th instanceof CancellationException) {
                            continuation.cancel(cause);
                            return;
                        } else {
                            continuation.resumeWith(SharedHelpers.failure(cause));
                            return;
                        }
                    }
                case 22:
                    Unit unit = Unit.INSTANCE;
                    ((SelectorImpl) this.secondary).select((Clause) this.primary, unit);
                    return;
                case 23:
                    publishInstallEvent();
                    return;
                case 24:
                    refreshAccessTokens();
                    return;
                case 25:
                    ((ActivityHolder) this.primary).listener.onActivity((Activity) this.secondary);
                    return;
                case 26:
                    MediaRouteHolder remoteDiscoveryRequest2 = (MediaRouteHolder) this.primary;

                    // Cases 26 and 27 act only when the holder's extra flag is set. Otherwise the
                    // call is logged as out of order and ignored.
                    if (!remoteDiscoveryRequest2.extra) {
                        Logger.error("JmdnsManager", "Out of Order resetSearch call. This should not happen", null);
                        return;
                    }
                    MdnsManager newCtx = (MdnsManager) remoteDiscoveryRequest2.payload;

                    Device acctInfo = (Device) this.secondary;
                    // The search restarts only when the account hint of the device in secondary
                    // differs from the last device's hint. An unchanged hint does nothing.
                    if (!Logger.areEqual(newCtx.lastDevice.accountHint, acctInfo.accountHint)) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("resetSearch(): account hint was=");
                        sb2.append(newCtx.lastDevice.accountHint);
                        sb2.append(" now=");
                        sb2.append(acctInfo.accountHint);
                        sb2.append(" last search=");
                        sb2.append(newCtx.lastSearch);
                        Logger.debug("JmdnsManager", sb2.toString(), null);
                        newCtx.restartSearch();
                        return;
                    }
                    return;
                case 27:
                    MediaRouteHolder remoteDiscoveryRequest = (MediaRouteHolder) this.primary;

                    if (!remoteDiscoveryRequest.extra) {
                        Logger.error("JmdnsManager", "Out of Order addDiscoveryRecord call. This should not happen", null);
                        return;
                    }

                    ((MdnsManager) remoteDiscoveryRequest.payload).addDiscoveryRecord((ServiceDescriptor) this.secondary);
                    return;
                case 28:
                    serveThreadPoolRouter();
                    return;
                default: {
                    // Default branch. It routes the incoming transport in secondary through the
                    // router in primary. It records the connection, resolves and checks the
                    // service, obtains a callback or service channel, and bridges the two. Every
                    // failure lands in the catch below, which closes both transports. The response
                    // code set on the client is what is left to report the cause.
                    String setupMetric = ServiceRouter.metricName((Transport) this.secondary, "SERVER_CONNECTION_SETUP_TIME_");
                    ServiceRouter router = (ServiceRouter) this.primary;
                    Transport serviceTransport = null;
                    try {
                        Transport incoming = (Transport) this.secondary;
                        // Only the router's own transport class carries the service name, device
                        // and connection headers needed below. Anything else is rejected at once.
                        if (!(incoming instanceof WhisperLinkTransport)) {
                            throw new TransportException("Wrong TTransport returned from server.  Does not implement TWhisperLinkTransport.");
                        }
                        WhisperLinkTransport client = (WhisperLinkTransport) incoming;
                        router.registrar.recordConnection(client.remoteInfo(), client.clientVersion);
                        String currentSid = client.service.name;
                        SerialExecutor executor = router.executor;
                        int threads;
                        // The active thread count is read under the executor's monitor, and it is
                        // used only in the log line.
                        synchronized (executor) {
                            threads = executor.activeThreads.get();
                        }
                        Logger.info(router.tag,
                                String.format("Forwarding connection to Service: %s from Device: %s Connection Id: %s Channel: %s Threads: %d",
                                        currentSid, client.device.uuid, client.connectionId, client.channel, Integer.valueOf(threads)), null);
                        ServiceDescriptor actualService = resolveServiceInfo(currentSid, client);
                        Transport associatedTransport = null;
                        boolean callbackConnection = false;
                        // a callback is tried once, a service up to twice
                        for (int attempts = 2; attempts > 0 && !callbackConnection; attempts--) {
                            int flags = actualService.type;
                            if (Logger.isCallbackService(actualService)) {
                                serviceTransport = findRunningCallback(client, currentSid, flags);
                                callbackConnection = true;
                            } else {
                                serviceTransport = startService(client, currentSid, flags);
                                // For a launched service with an associated client transport, the
                                // associated side is bridged to the same service channel that
                                // getServiceChannel returns for the sid.
                                if (client.associated != null) {
                                    associatedTransport = router.registrar.getServiceChannel(currentSid);
                                }
                            }
                            try {
                                if (false) {
                                    throw (WptException) null;
                                }
                                // On success, the client is marked connected, the setup metric is
                                // closed with outcome 3, and the whole task returns.
                                bridgeTransports(client, serviceTransport, associatedTransport);
                                client.onConnected();
                                Logger.metric(setupMetric, 3, 0.0);
                                return;
                            } catch (WptException e) {
                                Logger.metric("ROUTER_WPTE_ERROR_CODE_" + e.code + "_" + router.channel, 1, 1.0);
                                Logger.metric(setupMetric, 4, 0.0);
                                // WptException 1002 is reported as 503, and any other code,
                                // including 1001 for a full bridge pool, as 500. The exception is
                                // rethrown without a retry.
                                if (e.code != 1002) {
                                    client.responseCode = 500;
                                } else {
                                    client.responseCode = 503;
                                }
                                throw e;
                            } catch (TransportException e) {
                                Logger.metric(setupMetric, 4, 0.0);
                                int errorType = e.type;
                                // Only TransportException type 1 counts as the target not being
                                // reachable. The callback or service registration is removed, and
                                // the loop tries again if attempts remain. Any other type gives
                                // 500 and is rethrown.
                                if (errorType != 1) {
                                    Logger.metric("ROUTER_TTE_ERROR_CODE_" + errorType + "_" + router.channel, 1, 1.0);
                                    client.responseCode = 500;
                                    throw e;
                                }
                                Logger.info(router.tag, "Unable to connect to service, deregistering: " + actualService, null);
                                if (Logger.isCallbackService(actualService)) {
                                    Logger.metric("ROUTER_TTE_ERROR_CODE_CALLBACK_NOT_PRESENT_" + router.channel, 1, 1.0);
                                    router.registrar.removeServiceCallback(actualService.name);
                                } else {
                                    Logger.metric("ROUTER_TTE_ERROR_CODE_SERVICE_NOT_PRESENT_" + router.channel, 1, 1.0);
                                    router.registrar.deregisterService(actualService);
                                }
                            }
                        }
                        // Reached after both service attempts ended with type 1, or after the
                        // single callback attempt did.
                        client.responseCode = 500;
                        throw new TransportException("Can't connect to the service after retry, sid=" + currentSid);
                    } catch (Exception e) {
                        Logger.info(router.tag, "Connection received but execution failed", e);
                        if (serviceTransport != null) {
                            serviceTransport.close();
                        }
                        Transport incoming = (Transport) this.secondary;
                        if (incoming != null) {
                            incoming.close();
                        }
                        return;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Lets checked exceptions thrown inside any case leave run(), even though Runnable.run
            // declares none.
            throw rethrow(throwable);
        }
    }
}
