/*
 * Adapts one object to many unrelated callback interfaces: the int type picks the behaviour in the
 * few methods that switch on it, and target holds the object each callback acts on, cast to
 * whatever class that callback expects. Constructors set both fields, some building the target
 * themselves from the type; the two-argument int constructor leaves target for the caller to
 * assign. Each interface method assumes target was set to its matching kind, so one instance
 * serves exactly one role. Two static helpers work on the app events logger's shared lock and
 * lazily stored device id.
 */
package app.share.model;

import rest.CallFuture;
import rest.CallFutures;
import rest.HttpCall;
import rest.HttpResponse;
import rest.ResponseCallback;
import rest.ResponseConverter;

import functions.SuspendBlock;

import executors.ExecutorTask;
import app.util.Logger;
import executors.SerialExecutor;

import pickers.FolderListAdapter;
import pickers.SelectStateListener;

import flows.CollectBlock;
import flows.CollectScope;

import fetchers.AssetFetcher;
import fetchers.Fetcher;
import fetchers.UriFetcher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;

import com.gartavio.tclremote.R;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.DispatchHolderRole;

import components.Component;
import components.ComponentSource;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;

import actionbar.ToolbarActionHost;

import loaders.AssetResolverFactory;
import loaders.Loader;
import loaders.LoaderFactory;
import loaders.LoaderRegistry;
import loaders.ResourceLoader;
import loaders.ResourceOpener;
import loaders.UriLoader;
import loaders.UriFetcherFactory;

import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import httpbody.HttpBody;

import app.lazy.Unit;

import options.DigestKeyUpdater;

import ads.AdLoadListener;
import ads.AdRequest;

import charts.CenterProvider;
import charts.ChartView;

import filters.DirectoryResultListener;

import streams.Collectable;
import streams.Collector;

import providers.InstanceProvider;

import sources.SourceFactory;

import app.coroutine.Continuation;

import launch.CoroutineStarts;

import app.coroutine.intrinsics.CoroutineSingletons;

import holders.ArgsHolder;

import player.DeviceClient;
import player.RemoveStatusArgs;

import wire.MessageHeader;
import wire.WireUtil;

import protocol.Protocol;

import app.discovery.client.CallbackTarget;

import transport.Transport;

import rpc.RpcException;

import holders.AdLoadContext;

import adcache.AdCache;

import adunits.LoadedAd;

import app.coroutine.jobs.CancellableContinuation;

import compat.AsyncHandlers;

import checks.Checks;

import textviews.TextViewWrapper;

import media.MediaGroup;
import media.MediaItem;
import media.VideoItem;

public final class DispatchHolder implements ResponseCallback, ResponseConverter, DigestKeyUpdater, AdLoadListener,
        CenterProvider, DirectoryResultListener, SelectStateListener, Collectable, InstanceProvider, OnCompleteListener,
        DispatchHolderRole, androidx.appcompat.view.menu.MenuBuilder.Callback, LoaderFactory, AssetResolverFactory, UriFetcherFactory, SourceFactory {
    /**
     * Read by onPicked (13 versus anything else), createProvider (25, 26, anything else), toString
     * (29) and the single-int constructor (10, 11, 28, anything else); the other methods ignore it
     * and depend only on what target holds.
     */
    public final int type;

    /**
     * Every method casts this to the class it needs, so a holder built for one role throws
     * ClassCastException if called through another interface.
     */
    public Object target;

    // Leaves the target unset; callers assign it afterwards.
    public DispatchHolder(int i, boolean z) {
        this.type = i;
    }

    /**
     * Double-checked lazy load: the unlocked null check lets later calls return the cached id
     * without locking, and the second check under the lock keeps two first callers from each
     * reading or generating an id.
     */
    public static String getAnonymousAppDeviceGuid(Context context) {
        if (com.facebook.appevents.ContextEventsLogger.anonymousAppDeviceGuid == null) {
            Object obj = com.facebook.appevents.ContextEventsLogger.staticLock;
            synchronized (obj) {
                if (com.facebook.appevents.ContextEventsLogger.anonymousAppDeviceGuid == null) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0);
                    String string = sharedPreferences.getString("anonymousAppDeviceGUID", null);
                    com.facebook.appevents.ContextEventsLogger.anonymousAppDeviceGuid = string;
                    // No stored id yet, so a random UUID with a fixed prefix is generated and
                    // saved, making later process starts reuse it.
                    if (string == null) {
                        com.facebook.appevents.ContextEventsLogger.anonymousAppDeviceGuid = "XZ" + UUID.randomUUID().toString();
                        // apply() writes the preference asynchronously; the static field is
                        // already set, so this process sees the new id at once.
                        context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit().putString("anonymousAppDeviceGUID", com.facebook.appevents.ContextEventsLogger.anonymousAppDeviceGuid).apply();
                    }
                }
            }
        }
        return com.facebook.appevents.ContextEventsLogger.anonymousAppDeviceGuid;
    }

    // Waits until the app events lock is free.
    public static void awaitAppEventsLock() {
        synchronized (com.facebook.appevents.ContextEventsLogger.staticLock) {
            return;
        }
    }

    /**
     * Type 20 wraps a new ContextEventsLogger built from the given context.
     */
    public static DispatchHolder createWithAppEvents(Context context) {
        DispatchHolder dispatchHolder = new DispatchHolder(20, false);
        dispatchHolder.target = new com.facebook.appevents.ContextEventsLogger(context, null);
        return dispatchHolder;
    }

    /**
     * Hashes the key bytes, then the long value as 8 bytes; target must be the 8-byte buffer the
     * type 28 constructor allocates.
     */
    @Override
    public void updateDigest(byte[] bArr, Object obj, MessageDigest messageDigest) {
        Long l = (Long) obj;
        messageDigest.update(bArr);
        // The buffer is shared across calls, so the lock keeps two threads from interleaving their
        // position reset and write.
        synchronized ((ByteBuffer) target) {
            ((Buffer) (ByteBuffer) target).position(0);
            messageDigest.update(((ByteBuffer) target).putLong(l.longValue()).array());
        }
    }

    /**
     * Receives the scanned folders; type 13 drives an audio picker and any other type an image
     * picker, with identical steps for both.
     */
    @Override
    public void onPicked(ArrayList arrayList) {
        Object obj = this.target;
        switch (this.type) {
            case 13:
                AudioPickActivity audioPickActivity = (AudioPickActivity) obj;
                if (audioPickActivity.showFolderList) {
                    // The adapter gets a copy with an extra "all" group in front, so with 3
                    // folders it shows 4 rows while the activity keeps the 3 real ones.
                    ArrayList<MediaGroup> arrayList2 = new ArrayList<>();
                    MediaGroup allFolder = new MediaGroup();
                    allFolder.name = audioPickActivity.getResources().getString(R.string.vw_all);
                    arrayList2.add(allFolder);
                    arrayList2.addAll(arrayList);
                    ((FolderListAdapter) audioPickActivity.folderListHelper.adapter).refresh(arrayList2);
                }
                audioPickActivity.folders = arrayList;
                AudioPickActivity.showFiles(audioPickActivity, arrayList);
                return;
            default:
                ImagePickActivity imagePickActivity = (ImagePickActivity) obj;
                if (imagePickActivity.showFolderList) {
                    ArrayList<MediaGroup> arrayList3 = new ArrayList<>();
                    MediaGroup allFolder2 = new MediaGroup();
                    allFolder2.name = imagePickActivity.getResources().getString(R.string.vw_all);
                    arrayList3.add(allFolder2);
                    arrayList3.addAll(arrayList);
                    ((FolderListAdapter) imagePickActivity.folderListHelper.adapter).refresh(arrayList3);
                }
                imagePickActivity.folders = arrayList;
                ImagePickActivity.showFiles(imagePickActivity, arrayList);
                return;
        }
    }

    @Override
    public Object collect(Collector collector, Continuation callback) {
        CollectBlock collectBlock = new CollectBlock((SuspendBlock) target, collector, null);
        CollectScope collectScope = new CollectScope(callback, callback.getContext());
        Object result = CoroutineStarts.startUndispatched(collectScope, collectScope, collectBlock);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Delegates to the wrapped converter and boxes the result, so a null conversion becomes an
     * empty Optional rather than null.
     */
    @Override
    public Object convert(Object obj) {
        return Optional.ofNullable(((ResponseConverter) target).convert((HttpBody) obj));
    }

    /**
     * Builds a component from the source and extra stored together in the ArgsHolder target.
     */
    @Override
    public Object newDelegate() {
        ArgsHolder argsHolder = (ArgsHolder) target;
        return new Component((ComponentSource) argsHolder.source, (com.facebook.internal.DeviceCache) argsHolder.extra);
    }

    /**
     * Sends one remove-callback request over the client's protocol and blocks reading the reply;
     * any failure, checked or not, is rethrown unchanged through sneakyThrow.
     */
    @Override
    public Object removeStatusListener(DeviceClient deviceClient) {
        try {
            Log.d("PlayerDeviceImpl", "removeStatusListener - connected, calling client" + deviceClient);
            // The id is bumped and stored before sending so the reply can be matched against it
            // below.
            int i = deviceClient.sequenceId + 1;
            deviceClient.sequenceId = i;
            MessageHeader header = new MessageHeader("removeStatusCallback", (byte) 1, i);
            Protocol output = deviceClient.outputProtocol;
            output.writeMessageBegin(header);
            output.writeStructBegin();
            CallbackTarget callbackTarget = (CallbackTarget) target;
            // With a null target the argument struct is sent empty, with no callback field.
            if (callbackTarget != null) {
                output.writeFieldBegin(RemoveStatusArgs.CALLBACK_FIELD);
                callbackTarget.write(output);
                output.writeFieldEnd();
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = deviceClient.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            byte b = response.type;
            // A reply of type 3 carries an error body, which is read, the message closed, and the
            // error thrown.
            if (b == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // A reply whose id differs from the one just sent is rejected with error code 4.
            if (response.sequenceId != deviceClient.sequenceId) {
                throw new RpcException(4, "removeStatusCallback failed: out of sequence response");
            }
            input.readStructBegin();
            // The reply struct's fields are read and skipped one by one until field type 0 ends
            // it; no result is kept, so the method returns null.
            while (true) {
                byte fieldType = input.readFieldBegin().type;
                if (fieldType == 0) {
                    input.readStructEnd();
                    input.readMessageEnd();
                    Log.d("PlayerDeviceImpl", "removeStatusListener - returning");
                    return null;
                }
                WireUtil.skip(input, fieldType);
                input.readFieldEnd();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Type 25 wraps the asset manager and passes this holder as its factory, so asset opening
     * comes back to createFromAssets; type 26 reads through Resources; any other type builds a URI
     * loader whose fetchers come from createFetcher.
     */
    @Override
    public Loader createProvider(LoaderRegistry loaderRegistry) {
        AssetManager assetManager;
        switch (this.type) {
            case 25:
                assetManager = (AssetManager) this.target;
                return new ResourceLoader(0, assetManager, this);
            case 26:
                return new ResourceLoader((Resources) this.target, ResourceOpener.DEFAULT);
            default:
                return new UriLoader(this);
        }
    }

    /**
     * Adds or removes the video and adjusts the counter, then shows the count over the limit, for
     * example 3 picked of 9 allowed gives "3/9".
     */
    @Override
    public void setSelected(boolean z, MediaItem pickedFile) {
        VideoItem videoItem = (VideoItem) pickedFile;
        VideoPickActivity videoPickActivity = (VideoPickActivity) this.target;
        if (z) {
            videoPickActivity.selectedFiles.add(videoItem);
            videoPickActivity.currentCount++;
        } else {
            videoPickActivity.selectedFiles.remove(videoItem);
            videoPickActivity.currentCount--;
        }
        videoPickActivity.countLabel.setText(videoPickActivity.currentCount + "/" + videoPickActivity.maxCount);
    }

    /**
     * Needs a holder whose target is a ContentResolver, since every fetcher it makes opens its URI
     * through that resolver.
     */
    @Override
    public Fetcher createFetcher(Uri uri) {
        return new UriFetcher(1, uri, (ContentResolver) this.target);
    }

    /**
     * Bridges the HTTP call's success callback into the future held in target; the call itself is
     * not used.
     */
    @Override
    public void complete(HttpCall call, HttpResponse response) {
        CallFutures.completeWithResponse((CallFuture) (CompletableFuture) target, response);
    }

    /**
     * Paired with submitTask: under the executor's lock it undoes that method's bookkeeping when a
     * task ends.
     */
    public void removeTask(ExecutorTask task) {
        SerialExecutor serialExecutor = (SerialExecutor) this.target;
        synchronized (serialExecutor.lock) {
            // A null running-task set marks the executor as shut down, so the counts are left
            // untouched and only a debug line is logged.
            if (serialExecutor.runningTasks == null) {
                Logger.debug(serialExecutor.tag, "Executor shutdown already. Not removing task : " + task.id + ". #Threads in use :" + serialExecutor.threadsInUse + ". #Total threads :" + serialExecutor.totalThreads, null);
            } else {
                serialExecutor.threadsInUse.decrementAndGet();
                serialExecutor.runningTasks.remove(task);
            }
        }
    }

    /**
     * Failure counterpart of complete: completes the same future with the thrown error.
     */
    @Override
    public void completeExceptionally(HttpCall call, Throwable th) {
        CallFutures.completeWithError((CompletableFuture) target, th);
    }

    /**
     * Stores the finished ad under its request key; a later load with the same key replaces the
     * earlier entry.
     */
    @Override
    public void onAdLoaded() {
        AdLoadContext adLoadContext = (AdLoadContext) target;
        ((AdCache) adLoadContext.cache).loadedAds.put(((AdRequest) adLoadContext.request).key, (LoadedAd) adLoadContext.ad);
    }

    /**
     * Resumes a suspended coroutine from a finished task, checking the exception first, then
     * cancellation, so a failed task never reaches getResult.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        Exception exception = task.getException();
        CancellableContinuation callback = (CancellableContinuation) this.target;
        if (exception == null) {
            if (task.isCanceled()) {
                callback.cancel(null);
            } else {
                callback.resumeWith(task.getResult());
            }
        } else {
            callback.resumeWith(com.facebook.appevents.SharedHelpers.failure(exception));
        }
    }

    /**
     * Returning false reports the item as not handled here.
     */
    @Override
    public boolean onMenuItemSelected(androidx.appcompat.view.menu.MenuBuilder menu, MenuItem menuItem) {
        return false;
    }

    /**
     * While the overflow menu is showing, the window is told the panel closed; otherwise the panel
     * is reported opened only if the window agrees to prepare it.
     */
    @Override
    public void onMenuModeChange(androidx.appcompat.view.menu.MenuBuilder menu) {
        ToolbarActionHost toolbarActionHost = (ToolbarActionHost) target;
        boolean isOverflowMenuShowing = toolbarActionHost.decorToolbar.toolbar.isOverflowMenuShowing();
        Window.Callback callback = toolbarActionHost.windowCallback;
        if (isOverflowMenuShowing) {
            callback.onPanelClosed(108, menu);
        } else if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu);
        }
    }

    /**
     * Counts the task as running and records it, unless the executor has already been shut down.
     */
    public void submitTask(ExecutorTask task) {
        SerialExecutor serialExecutor = (SerialExecutor) this.target;
        synchronized (serialExecutor.lock) {
            if (serialExecutor.runningTasks == null) {
                Logger.debug(serialExecutor.tag, "Executor shutdown already. Could not execute task: " + task.id + ". #Threads in use :" + serialExecutor.threadsInUse + ". #Total threads :" + serialExecutor.totalThreads, null);
            } else {
                serialExecutor.threadsInUse.incrementAndGet();
                serialExecutor.runningTasks.add(task);
            }
        }
    }

    /**
     * Vertical midpoint of the chart's content area, for example top 10 and bottom 110 give 60.
     */
    @Override
    public float getCenterY() {
        RectF rectF = ((ChartView) this.target).contentRect;
        return (rectF.top + rectF.bottom) / 2.0f;
    }

    @Override
    public Fetcher createFromAssets(AssetManager assetManager, String str) {
        return new AssetFetcher(assetManager, str, 1);
    }

    /**
     * Only type 29 has a custom form, built from the short flattened component name held in
     * target.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 29:
                return "ProviderMetadata{ componentName=" + ((ComponentName) this.target).flattenToShortString() + " }";
            default:
                return super.toString();
        }
    }

    public DispatchHolder(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Type 5 holds the value returned from the StringHelpers.concat call with the given string.
     */
    public DispatchHolder(String str) {
        this.type = 5;
        this.target = androidx.appcompat.widget.StringHelpers.concat("UnityScar", str);
    }

    /**
     * Builds the target from the type alone: counters for 10 and 11, an 8-byte buffer for 28 used
     * by updateDigest, and for any other type a main-looper handler.
     */
    public DispatchHolder(int i) {
        this.type = i;
        switch (i) {
            case 10:
                this.target = new AtomicInteger(0);
                return;
            case 11:
                this.target = new AtomicBoolean(false);
                return;
            case 28:
                this.target = ByteBuffer.allocate(8);
                return;
            default: {
                // Creates an asynchronous handler on the main looper.
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From API 28 the platform offers an async handler directly; older releases need
                // the hidden three-argument constructor called by reflection.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = AsyncHandlers.create(mainLooper);
                } else {
                    try {
                        handler = Handler.class
                                .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
                this.target = handler;
                return;
            }
        }
    }

    public DispatchHolder(TextView textView) {
        this.type = 17;
        // Rejects a null view before wrapping it, so the wrapper never holds null.
        Checks.checkNotNull(textView, "textView cannot be null");
        this.target = new TextViewWrapper(textView);
    }

    public DispatchHolder(Context context, GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
        this.type = 6;
        this.target = new GestureDetector(context, simpleOnGestureListener, null);
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
