/*
 * Binds apps to one shared platform instance and tracks its state. bindSdk and unbindSdk run under
 * manager.lock and keep a set of listeners. They set the state to 2 when a start is queued, and
 * back to 1 when a stop is queued or a bind fails. The real start and stop work goes to TaskQueue,
 * so the caller never waits for it. Callbacks also go out through TaskQueue while the instance
 * monitor is held. loadDefaultSdk installs an SDK implementation when none is set.
 * getInstallReferrer runs on an instance built with the four-argument constructor and fails unless
 * that instance reads as connected.
 */
package app.whisperlink.platform;

import util.Logger;
import app.util.TaskQueue;

import connection.ConnectionHandle;

import app.net.task.BackgroundTask2;
import app.net.task.DelayedTask;
import app.main.MultiFacade;
import coroutine.ExecutionContext;

import enums.PlatformStateHelper;
import callbacks.PlatformStateTask;
import referrer.ServiceInterface;
import remote.ServiceCallback;
import sdk.SdkInitParams;
import sdk.SdkInitArgs;
import sdk.DefaultWhisperLinkImpl;
import sdk.WhisperLinkSdk;
import core.SdkImpl;
import common.NetworkUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The fields are untyped. The no-argument instance uses them as package name, state, lock and
 * listener set, while the four-argument instance stores a connection, callback and context that
 * getInstallReferrer casts back.
 */
public final class WhisperLinkPlatform {
    /**
     * On the shared instance this is the package name of the most recent binder;
     * getInstallReferrer casts it to a Context to read a package name.
     */
    public Object appPackage;
    /**
     * bindSdk sets 2 when it queues a start; unbindSdk and a failed bind set 1; getInstallReferrer
     * requires 2 and sets 0 after a RemoteException.
     */
    public int state;
    /**
     * The monitor that bindSdk and unbindSdk take on the shared instance; getInstallReferrer casts
     * it to the referrer service.
     */
    public Object lock;
    /**
     * On the shared instance this is a CopyOnWriteArraySet of bound listeners, cast at each use;
     * getInstallReferrer reads it as a ServiceInterface.
     */
    public Object listeners;

    /**
     * Arguments land in differently named fields: service in appPackage, listener in lock, context
     * in listeners.
     */
    public WhisperLinkPlatform(int callbackToCall, ServiceCallback listener, ConnectionHandle service, ExecutionContext context) {
        this.appPackage = service;
        this.state = callbackToCall;
        this.lock = listener;
        this.listeners = context;
    }

    /**
     * Only the submission happens under the manager monitor; the callback itself runs on
     * TaskQueue.
     */
    public static void dispatchCallback(WhisperLinkPlatform manager, int callbackToCall, int listenersCopy) {
        // This takes the instance monitor, the same one notifyConnected takes, so submissions from
        // the two methods happen one after the other.
        synchronized (manager) {
            TaskQueue.submit("WhisperLinkPlatform_callbk", new PlatformStateTask(manager, callbackToCall, listenersCopy));
        }
    }

    /**
     * The default implementation is created reflectively only when no instance is set. Any
     * reflection failure becomes an IllegalArgumentException carrying the cause.
     */
    public static void loadDefaultSdk(WhisperLinkPlatform manager, SdkInitParams config) {
        // The null check runs before the class lock is taken; setInstance runs only after
        // construction succeeds, so a failure leaves no instance set.
        if (WhisperLinkSdk.getInstance() == null) {
            synchronized (WhisperLinkSdk.class) {
                SdkImpl internalSdk;
                try {
                    // declares ClassNotFoundException for the handler below
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    Class<?>[] clsArr = {SdkInitArgs.class};
                    int i = DefaultWhisperLinkImpl.initToken;
                    // Looks up the constructor that takes SdkInitArgs and passes config to it; the
                    // result must be an SdkImpl, and a ClassCastException is caught and wrapped
                    // below.
                    internalSdk = (SdkImpl) DefaultWhisperLinkImpl.class.getDeclaredConstructor(clsArr).newInstance(config);
                } catch (InstantiationException | IllegalAccessException | ClassCastException | ClassNotFoundException
                        | SecurityException | NoSuchMethodException | InvocationTargetException e) {
                    throw new IllegalArgumentException("Could not load default WhisperLink SDK Implementation.", e);
                }
                WhisperLinkSdk.setInstance(internalSdk);
            }
        }
    }

    /**
     * Null arguments are rejected. The listener is added once, and the state is read and changed
     * under manager.lock.
     */
    public static void bindSdk(Context context, WhisperLinkPlatformListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("WhisperLinkPlatformListener cannot be null");
        }
        // Every bind works on the one shared instance from PlatformHolder, whatever context is
        // passed in.
        WhisperLinkPlatform manager = PlatformHolder.platform;
        // Only the application context is kept; it supplies both the package name and the config's
        // context.
        Context appContext = context.getApplicationContext();
        synchronized (manager.lock) {
            // This is overwritten on every bind, so it always holds the package of the latest
            // binder.
            manager.appPackage = appContext.getPackageName();
            Logger.debug("WhisperLinkPlatform", "bindSdk: app=" + ((String) manager.appPackage), null);
            SdkInitParams config = new SdkInitParams();
            config.context = appContext;
            boolean result = false;
            try {
                if (!((CopyOnWriteArraySet) manager.listeners).contains(listener)) {
                    ((CopyOnWriteArraySet) manager.listeners).add(listener);
                }
                int state = manager.state;
                // The raw state is mapped through PlatformStateHelper.ordinal, so the cases test
                // the mapped value, not state itself.
                switch (PlatformStateHelper.ordinal(state)) {
                    case 0:
                        Logger.info("WhisperLinkPlatform", "bindSdk: starting platform", null);
                        // The state is set before the submit, while the lock is still held, so no
                        // other bind can see the old state after this one has queued the start.
                        manager.state = 2;
                        // Startup runs on TaskQueue after the lock is released, so the state
                        // already reads 2 while starting.
                        TaskQueue.submit("WhisperLinkPlatform_start", new BackgroundTask2(8, manager, config));
                        // result only feeds the closing debug log; the default branch leaves it
                        // false.
                        result = true;
                        break;
                    case 1:
                        Logger.info("WhisperLinkPlatform", "bindSdk: already is starting", null);
                        result = true;
                        break;
                    case 2:
                        Logger.info("WhisperLinkPlatform", "bindSdk: already started", null);
                        // A listener that binds after startup is notified here, since no start
                        // event will follow.
                        manager.notifyConnected(listener);
                        result = true;
                        break;
                    default:
                        int stateVal = manager.state;
                        // Names the raw value for the log: 1 gives STOPPED, 2 gives STARTING, 3
                        // gives RUNNING, and any other value, such as 0, gives the text null.
                        String stateStr = stateVal != 1 ? stateVal != 2 ? stateVal != 3 ? "null" : "RUNNING" : "STARTING" : "STOPPED";
                        Logger.error("WhisperLinkPlatform", "bindSdk: unrecognized platform state:" + stateStr, null);
                        break;
                }
            } catch (Exception e) {
                Logger.error("WhisperLinkPlatform", "bindSdk: error initializing PlatformManager.", e);
                // Any failure resets the state to 1 so that a later bind starts again; the
                // listener stays registered.
                manager.state = 1;
            }
            Logger.debug("WhisperLinkPlatform", "bindSdk: done, result=" + result, null);
        }
    }

    /**
     * Unbinding an unknown listener throws IllegalArgumentException. A stop is submitted only when
     * the last listener leaves and the state is not 1.
     */
    public static void unbindSdk(WhisperLinkPlatformListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("WhisperLinkPlatformListener cannot be null");
        }
        WhisperLinkPlatform manager = PlatformHolder.platform;
        synchronized (manager.lock) {
            Logger.debug("WhisperLinkPlatform", "unbindSdk: app=" + ((String) manager.appPackage), null);
            // Membership is checked first; an unknown listener falls through to the throw below,
            // which still runs inside the lock.
            if (((CopyOnWriteArraySet<WhisperLinkPlatformListener>) manager.listeners).contains(listener)) {
                boolean result = true;
                try {
                    ((CopyOnWriteArraySet) manager.listeners).remove(listener);
                    // When the platform is already stopped, the listener is still removed but no
                    // stop is queued.
                    if (manager.state == 1) {
                        Logger.info("WhisperLinkPlatform", "unbindSdk: already stopped", null);
                    } else if (((CopyOnWriteArraySet) manager.listeners).isEmpty()) {
                        Logger.info("WhisperLinkPlatform", "unbindSdk: stopping platform", null);
                        // The state is set to 1 before the stop job runs, so a bind arriving
                        // meanwhile starts the platform again.
                        manager.state = 1;
                        // The stop itself runs later on TaskQueue, after the lock is released.
                        TaskQueue.submit("WhisperLinkPlatform_stop", new PlatformTask(0));
                    }
                } catch (Exception e) {
                    Logger.error("WhisperLinkPlatform", "unbindSdk: Failed to stop platform.", e);
                    // result only feeds the log; the exception is not rethrown, and a listener
                    // removed before the failure stays removed.
                    result = false;
                }
                Logger.debug("WhisperLinkPlatform", "unbindSdk: done, result=" + result, null);
                return;
            }
            throw new IllegalArgumentException("Given listener is not currently bound to WhisperPlay.");
        }
    }

    /**
     * Sends the package name of the Context held in appPackage to the referrer service held in
     * lock, and wraps the Bundle it returns in a MultiFacade.
     */
    public MultiFacade getInstallReferrer() throws RemoteException {
        // Requires state 2 with both the service and the callback set; otherwise an
        // IllegalStateException is thrown.
        if (this.state != 2 || (IGetInstallReferrerService) this.lock == null || (ServiceInterface) this.listeners == null) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        Bundle httpParams = new Bundle();
        // The request Bundle carries only this package name, under the key package_name.
        httpParams.putString("package_name", ((Context) this.appPackage).getPackageName());
        try {
            return new MultiFacade(((IGetInstallReferrerService) this.lock).getInstallReferrer(httpParams), 11);
        } catch (RemoteException e) {
            NetworkUtils.logWarning("RemoteException getting install referrer information");
            // After a RemoteException the state becomes 0, so later calls fail the check above
            // until the service reconnects.
            this.state = 0;
            // The same exception is rethrown after the state change, so callers still see the
            // failure.
            throw e;
        }
    }

    /**
     * The method is synchronized on this instance; bindSdk calls it while holding manager.lock, so
     * both monitors are held during the submit.
     */
    public synchronized void notifyConnected(WhisperLinkPlatformListener serviceConfigs) {
        // The connect callback is delivered on TaskQueue, not on the caller's thread.
        TaskQueue.submit("WhisperLinkPlatform_cnct", new DelayedTask(serviceConfigs, 1));
    }

    /**
     * All fields start null; PlatformHolder fills them for the shared instance.
     */
    public WhisperLinkPlatform() {
    }
}
