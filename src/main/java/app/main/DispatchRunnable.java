/*
 * Packs one of several background jobs into a Runnable, where kind picks the branch of run and how
 * the four Object fields are cast. The branches persist a worker's progress, score a suggestion,
 * close a cascading menu before opening a submenu, resolve an mDNS service, deliver or retry a
 * callback connection, start endpoint searches, and pipe bytes between two transports. Kinds 4 and
 * 5 share a helper chain: getClient and createClient open a client from the ClientHolder's
 * ConnectionSlot, and each failure is logged and then passed to handleConnectFailure, which
 * branches on kind again.
 */
package app.main;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.MenuItem;

import androidx.work.impl.WorkDatabase;

import callbacks.DiscoveryCallback;

import com.facebook.CallbackConnectionCache;

import util.CallbackHandler;
import common.ConnectionSlot;
import app.util.Logger;

import connect.ConnectionException;

import dao.WorkProgressDao;

import androidx.room.RoomDatabase;

import app.registrar.ClientHolder;
import app.registrar.EndpointDiscoveryService;
import app.registrar.ServiceRouter;

import dnssd.MdnsClient;

import androidx.work.impl.utils.futures.SettableFuture;

import app.util.AppUtils;

import app.mdns.MdnsManager;

import menus.MenuPopupHolder;

import app.facebook.ModelStore;

import model.EntityInserter;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkSpec;

import app.common.BackoffPolicy;

import app.discovery.filter.SearchRequest;

import app.mediaroute.MediaRouteHolder;

import app.discovery.client.CallbackTarget;
import app.discovery.client.DiscoveryClient;

import search.SearchException;

import suggest.SuggestionRecord;
import suggest.SuggestionStore;

import transport.Transport;
import transport.TransportException;

import wpt.WptException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run and in handleConnectFailure; the transport constructor fixes it at
     * 7, which falls to run's default branch.
     */
    public final int kind;
    /**
     * For kinds 4 and 5, first is the CallbackTarget, second the CallbackHandler or
     * DiscoveryCallback, third the ClientHolder and fourth the CallbackConnectionCache; the other
     * kinds cast them to their own types.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Takes fourth as the first argument, so callers pass fourth, first, second, third, then kind;
     * a mixed-up order breaks every cast in run.
     */
    public DispatchRunnable(Object fourth, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.fourth = fourth;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // Only kind 4 sets this.
        Object result = null;
        switch (kind) {
            case 0: {
                SettableFuture future = (SettableFuture) third;
                UUID workUuid = (UUID) first;
                String workSpecId = workUuid.toString();
                androidx.work.Logger logger = androidx.work.Logger.get();
                String tag = WorkProgressUpdater.TAG;
                String workUuidString = String.valueOf(workUuid);
                androidx.work.Data progressData = (androidx.work.Data) second;
                logger.debug(tag, "Updating progress for " + workUuidString + " (" + progressData + ")");
                WorkProgressUpdater workProgressUpdater = (WorkProgressUpdater) this.fourth;
                WorkDatabase workDatabase = workProgressUpdater.workDatabase;
                // Outer transaction: the spec lookup and the progress insert commit together, and
                // any throw leaves it unmarked so endTransaction rolls it back.
                workDatabase.beginTransaction();
                try {
                    WorkSpec workSpec = workDatabase.workSpecDao().getWorkSpec(workSpecId);
                    if (workSpec == null) {
                        // Thrown inside the try, so the catch below turns it into the future's
                        // exception instead of letting it escape run.
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    // State 2 is the running state.
                    if (workSpec.state == WorkInfo.State.RUNNING) {
                        WorkProgress progress = new WorkProgress(workSpecId, progressData);
                        WorkProgressDao progressDao = new WorkProgressDao(workDatabase);
                        RoomDatabase progressDatabase = (RoomDatabase) progressDao.database;
                        // The progress row goes in through its own nested transaction on the DAO's
                        // database, after checking that no suspending transaction is active there.
                        progressDatabase.assertNotSuspendingTransaction();
                        progressDatabase.beginTransaction();
                        try {
                            ((EntityInserter) progressDao.inserter).insert(progress);
                            progressDatabase.setTransactionSuccessful();
                        } finally {
                            progressDatabase.endTransaction();
                        }
                    } else {
                        // A spec that is not running is not an error: the future still completes
                        // with null and the outer transaction still commits.
                        androidx.work.Logger.get().warning(tag, "Ignoring setProgressAsync(...). WorkSpec (" + workSpecId + ") is not in a RUNNING state.");
                    }
                    // The future completes before the outer transaction is marked successful, so a
                    // waiter can resume before endTransaction commits.
                    future.set(null);
                    workDatabase.setTransactionSuccessful();
                } catch (Throwable th) {
                    androidx.work.Logger.get().error(WorkProgressUpdater.TAG, "Error updating Worker progress", th);
                    // Reached by any failure in the try, including the missing spec;
                    // setTransactionSuccessful was skipped, so nothing is committed.
                    future.setException(th);
                } finally {
                    workDatabase.endTransaction();
                }
                return;
            }
            case 1:
                try {
                    HashSet loggingBehaviors = com.facebook.SdkSettings.loggingBehaviors;
                    AppUtils.checkSdkInitialized();
                    Context context = com.facebook.SdkSettings.applicationContext;
                    String appName;
                    try {
                        AppUtils.checkSdkInitialized();
                        appName = com.facebook.SdkSettings.applicationName;
                        if (appName == null) {
                            // A labelRes of 0 means the label has no string resource, so the
                            // non-localized label is used instead.
                            ApplicationInfo applicationInfo = context.getApplicationInfo();
                            int labelRes = applicationInfo.labelRes;
                            appName = labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(labelRes);
                        }
                    } catch (Exception e) {
                        // A failure while resolving the name leaves it empty rather than aborting
                        // the prediction.
                        appName = "";
                    }
                    String lowerAppName = appName.toLowerCase();
                    float[] features = AppUtils.extractFeatures(lowerAppName, (JSONObject) first);
                    String str = (String) second;
                    // For example, app name "Shop", record label "Buy" and str "Now" give "shop |
                    // buy, now".
                    String text = (lowerAppName + " | " + ((SuggestionRecord) fourth).label + ", " + str).toLowerCase();
                    // Null features skip prediction, so nothing is saved or recorded.
                    if (features != null) {
                        String predicted = ModelStore.predict("SUGGEST_EVENT", text, features);
                        if (predicted != null) {
                            // Every non-null prediction is saved under the key in third, "other"
                            // included.
                            SuggestionStore.save((String) third, predicted);
                            // An "other" prediction is stored but not recorded with its features.
                            if (!predicted.equals("other")) {
                                SuggestionRecord.record(predicted, (String) second, features);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Suggestions are best effort; failures are ignored.
                }
                return;
            case 2: {
                androidx.appcompat.view.menu.CascadingMenuLevel g_Var = (androidx.appcompat.view.menu.CascadingMenuLevel) this.first;
                if (g_Var != null) {
                    MenuPopupHolder holder = (MenuPopupHolder) fourth;
                    ((androidx.appcompat.view.menu.CascadingMenuState) holder.menu).shouldCloseImmediately = true;
                    // shouldCloseImmediately is true only around this close(false) call and is
                    // reset right after it, so only this close sees it.
                    g_Var.menu.close(false);
                    ((androidx.appcompat.view.menu.CascadingMenuState) holder.menu).shouldCloseImmediately = false;
                }
                MenuItem menuItem = (MenuItem) second;
                // Only an enabled item that has a submenu is opened, through performItemAction
                // with flag 4.
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                    ((androidx.appcompat.view.menu.WindowMenuBuilder) third).performItemAction(menuItem, 4);
                }
                return;
            }
            case 3: {
                MediaRouteHolder mediaRouteHolderPayload = (MediaRouteHolder) this.fourth;
                // Does nothing unless the holder's extra flag is set; only then is its payload
                // cast to an MdnsManager.
                if (mediaRouteHolderPayload.extra) {
                    MdnsManager mdnsManager = (MdnsManager) mediaRouteHolderPayload.payload;
                    String serviceType = (String) this.first;
                    String serviceName = (String) second;
                    String subtype = (String) third;
                    Logger.debug("JmdnsManager", "Requesting to resolve service Service Type: " + serviceType + " Service Name: " + serviceName + " Subtype: " + subtype, null);
                    MdnsClient mdnsClient = mdnsManager.client;
                    // The client is prepared and the service type added before the resolve request
                    // built from the three strings is sent.
                    mdnsClient.prepare();
                    mdnsClient.addServiceType(serviceType);
                    mdnsClient.resolve(mdnsClient.createServiceInfo(serviceType, serviceName, subtype));
                }
                return;
            }
            case 4:
                // Lock order is holder then slot, since waitForClient locks the slot; getClient
                // takes them in the same order.
                synchronized ((ClientHolder) this.third) {
                    if (((ClientHolder) this.third).hasSlot()) {
                        result = waitForClient(((ClientHolder) this.third).slot);
                    }
                }
                // deliverResult runs outside the holder lock; a null result means there was no
                // slot or the failed connect has already been reported.
                if (result != null) {
                    deliverResult(result);
                }
                return;
            case 5:
                retryCallback();
                return;
            case 6: {
                List list = (List) this.first;
                EndpointDiscoveryService endpointDiscoveryService = (EndpointDiscoveryService) this.fourth;
                SearchRequest searchRequest = (SearchRequest) this.second;
                try {
                    // Timed searches start only for a non-empty explorer list, but the pending
                    // search is added and scheduled either way.
                    if (!list.isEmpty()) {
                        Logger.info("EndpointDiscoveryService", String.format("turn on timed active transport searches, same account: %b, explorers: %s", searchRequest.sameAccountOnly, list), null);
                        endpointDiscoveryService.registrar.enableTimedSearches(null, list, searchRequest.sameAccountOnly);
                    }
                    // The list must be an ArrayList at run time, or this cast throws.
                    EndpointDiscoveryService.addPendingSearch(endpointDiscoveryService, searchRequest, (CallbackTarget) this.third, (ArrayList) list);
                    EndpointDiscoveryService.scheduleSearch(endpointDiscoveryService);
                } catch (SearchException e) {
                    Logger.error("EndpointDiscoveryService", "Exception in making specific searches", e);
                }
                return;
            }
            default: {
                String metricName = (String) fourth;
                String bridgeName = (String) third;
                Transport transport = (Transport) this.first;
                String inText = String.valueOf(transport);
                Transport transport2 = (Transport) this.second;
                Logger.info("TThreadPoolServiceRouter.TransportBridge", "Starting bridge " + bridgeName + ", in=" + inText + ", out_=" + transport2, null);
                // If either transport is null, nothing is read, written or closed.
                if (transport != null && transport2 != null) {
                    try {
                        byte[] bytes = new byte[4096];
                        while (true) {
                            // Copies in chunks of up to 4096 bytes; a read of 1500 writes bytes 0
                            // to 1499 and flushes, and a read of 0 or less ends the loop.
                            int size = transport.read(bytes, 0, 4096);
                            if (size <= 0) {
                                break;
                            }
                            // Metric event 2 marks the start of a chunk's write, 3 its flushed
                            // end, and 4 a failure.
                            Logger.metricEvent(metricName, 2, 0.0);
                            transport2.write(bytes, 0, size);
                            transport2.flush();
                            Logger.metricEvent(metricName, 3, 0.0);
                        }
                    } catch (TransportException e) {
                        Logger.metricEvent(metricName, 4, 0.0);
                        int type = e.type;
                        // Types 4 and 1 are logged as info, as ordinary closes; every other type
                        // is logged as an error.
                        if (type == 4) {
                            Logger.info("TThreadPoolServiceRouter.TransportBridge", bridgeName + " closed connection. EOF Reached. Message : " + e.getMessage(), null);
                        } else if (type == 1) {
                            Logger.info("TThreadPoolServiceRouter.TransportBridge", bridgeName + " closed connection. Socket Not Open. Message : " + e.getMessage(), null);
                        } else {
                            Logger.error("TThreadPoolServiceRouter.TransportBridge", "Transport error on " + bridgeName, e);
                        }
                    } catch (Exception e) {
                        Logger.metricEvent(metricName, 4, 0.0);
                        Logger.error("TThreadPoolServiceRouter.TransportBridge", "Error occurred during processing of message in " + bridgeName + " message:" + e.getMessage(), e);
                    } finally {
                        // Both ends are closed on every exit from the copy, the output first.
                        transport2.close();
                        transport.close();
                    }
                }
                return;
            }
        }
    }

    /**
     * Invokes the DiscoveryCallback on a client for up to three counted attempts; a false answer
     * or a throw each counts one. For example, a throw, then false, then true gives i of 1, then
     * 2, then stops with succeeded true and nothing to report. A throw also replaces the holder's
     * slot and fetches a new client, and the loop ends early if that client is null. When
     * getClient returns null at the start, nothing runs, not even handleConnectFailure.
     */
    private final void retryCallback() {
        DiscoveryClient client = getClient();
        if (client != null) {
            int i = 0;
            boolean succeeded = false;
            Exception currentSlot = null;
            while (i < 3 && client != null && !succeeded) {
                try {
                    synchronized (client) {
                        succeeded = ((DiscoveryCallback) second).invoke(client);
                        Logger.info("CallbackConnectionCache", "Service discovery callback invokes successfully", null);
                        // An attempt that throws nothing leaves no failure to report, and one that
                        // answers false still counts as an attempt.
                        currentSlot = null;
                        if (!succeeded) i++;
                    }
                } catch (Exception e) {
                    currentSlot = e;
                    logCallbackError(e, (CallbackTarget) first);
                    i++;
                    ((ClientHolder) third).slot.close();
                    ((ClientHolder) third).slot = new ConnectionSlot((CallbackTarget) this.first, new BackoffPolicy(9));
                    // Connects through the slot just put in the holder, which itself can try up to
                    // three times.
                    client = getClient();
                }
            }
            // Runs after the loop whatever the outcome, with the exception of the last attempt. When
            // that attempt threw nothing this is null, which matches no branch and so does nothing.
            handleConnectFailure(currentSlot);
        }
    }

    /**
     * Builds the transport bridge: kind 7 reaches run's default branch, fourth is the metric name
     * derived from the input transport, and Logger.initMetrics runs on each construction.
     */
    public DispatchRunnable(Transport transport, Transport transport2, String str) {
        kind = 7;
        this.first = transport;
        this.second = transport2;
        this.third = str;
        this.fourth = ServiceRouter.metricName(transport, "SERVER_METHOD_CALL_PROCESSING_TIME_");
        Logger.initMetrics();
    }

    /**
     * Tries connect(2000) up to three times while holding the lock of the slot passed in. Each
     * failure is logged, and the local slot is closed and replaced by a fresh one used for the
     * next try; the holder keeps its own slot. For example, fail, fail, succeed returns the client
     * with no failure report, while three failures pass the last exception to handleConnectFailure
     * and return null.
     */
    public DiscoveryClient createClient(ConnectionSlot connectSlot) {
        DiscoveryClient client;
        synchronized (connectSlot) {
            int i = 0;
            ConnectionSlot connectSlot2 = connectSlot;
            client = null;
            ConnectionException exception = null;
            while (i < 3 && client == null) {
                try {
                    // Lets the catch below name the checked exception.
                    if (false) {
                        throw (ConnectionException) null;
                    }
                    Logger.info("CallbackConnectionCache", "Create client for service discovery callback: Retry= " + i, null);
                    client = (DiscoveryClient) connectSlot2.connect(2000);
                } catch (ConnectionException e) {
                    exception = e;
                    logCallbackError(e, (CallbackTarget) first);
                    i++;
                    connectSlot2.close();
                    connectSlot2 = new ConnectionSlot((CallbackTarget) this.first, new BackoffPolicy(9));
                }
            }
            if (client == null) {
                handleConnectFailure(exception);
            }
        }
        return client;
    }

    /**
     * Makes a single connect attempt; a failure is logged and reported while the lock is held,
     * then the slot is closed and null returned.
     */
    public Object waitForClient(ConnectionSlot connectSlot) {
        Object client;
        synchronized (connectSlot) {
            try {
                // Lets the catch below name the checked exception.
                if (false) {
                    throw (ConnectionException) null;
                }
                client = connectSlot.connect(2000);
            } catch (ConnectionException e) {
                logCallbackFailure(e, (CallbackTarget) first);
                handleConnectFailure(e);
                connectSlot.close();
                client = null;
            }
        }
        return client;
    }

    /**
     * Returns null when the holder has no slot, otherwise the result of createClient, whose slot
     * lock is nested inside the holder lock.
     */
    public DiscoveryClient getClient() {
        DiscoveryClient client;
        synchronized ((ClientHolder) third) {
            client = ((ClientHolder) third).hasSlot() ? createClient(((ClientHolder) third).slot) : null;
        }
        return client;
    }

    /**
     * WptException is tested first because it is a TransportException subtype, as the assignment
     * shows; otherwise it would hit the type 1 test instead of 1006. A matching type triggers
     * registry.A(target), and the type is then passed on. Null and exceptions that are not a
     * TransportException are ignored.
     */
    public void handleConnectFailure(Exception exception) {
        switch (kind) {
            // Kind 4 reports through CallbackHandler.onConnectionFailed, and the default branch
            // through DiscoveryCallback.connectFailed; a ConnectionException from either is
            // logged, not rethrown.
            case 4: {
                boolean isWpt = exception instanceof WptException;
                CallbackHandler handler = (CallbackHandler) this.second;
                CallbackTarget target = (CallbackTarget) first;
                CallbackConnectionCache registry = (CallbackConnectionCache) this.fourth;
                if (isWpt) {
                    TransportException failure = (WptException) exception;
                    if (failure.type == 1006) {
                        registry.A(target);
                    }
                    try {
                        // Lets the catch below name the checked exception.
                        if (false) {
                            throw (ConnectionException) null;
                        }
                        handler.onConnectionFailed(failure.type);
                    } catch (ConnectionException e) {
                        Logger.error("CallbackConnectionCache", "handler.connectFail() throw exception", e);
                    }
                } else if (exception instanceof TransportException) {
                    TransportException failure = (TransportException) exception;
                    if (failure.type == 1) {
                        registry.A(target);
                    }
                    try {
                        // Lets the catch below name the checked exception.
                        if (false) {
                            throw (ConnectionException) null;
                        }
                        handler.onConnectionFailed(failure.type);
                    } catch (ConnectionException e) {
                        Logger.error("CallbackConnectionCache", "handler.connectFail() throw exception", e);
                    }
                }
                return;
            }
            default: {
                boolean isWpt = exception instanceof WptException;
                DiscoveryCallback callback = (DiscoveryCallback) this.second;
                CallbackTarget target = (CallbackTarget) first;
                CallbackConnectionCache registry = (CallbackConnectionCache) this.fourth;
                if (isWpt) {
                    TransportException failure = (WptException) exception;
                    if (failure.type == 1006) {
                        registry.A(target);
                    }
                    try {
                        // Lets the catch below name the checked exception.
                        if (false) {
                            throw (ConnectionException) null;
                        }
                        callback.connectFailed(failure.type);
                    } catch (ConnectionException e) {
                        Logger.error("CallbackConnectionCache", "handler.connectFail() throw exception", e);
                    }
                } else if (exception instanceof TransportException) {
                    TransportException failure = (TransportException) exception;
                    if (failure.type == 1) {
                        registry.A(target);
                    }
                    try {
                        // Lets the catch below name the checked exception.
                        if (false) {
                            throw (ConnectionException) null;
                        }
                        callback.connectFailed(failure.type);
                    } catch (ConnectionException e) {
                        Logger.error("CallbackConnectionCache", "handler.connectFail() throw exception", e);
                    }
                }
                return;
            }
        }
    }

    /**
     * Hands the client to the handler under the client's lock; any exception is logged and passed
     * on, but only transport-type ones reach the handler.
     */
    public void deliverResult(Object client) {
        try {
            synchronized (client) {
                ((CallbackHandler) second).onConnected(client);
            }
        } catch (Exception e) {
            logCallbackFailure(e, (CallbackTarget) first);
            handleConnectFailure(e);
        }
    }

    /**
     * WptException is tested before TransportException since it is a subtype; those two put the
     * type and message into the text, and only other exceptions pass the exception object itself
     * to the log.
     */
    public static void logCallbackError(Exception exception, CallbackTarget callbackTarget) {
        if (exception instanceof WptException) {
            Logger.error("CallbackConnectionCache",
                    "Exception (WPTException), when attempting to connect to callback:" + Logger.describe(callbackTarget) + ", reason="
                    + ((WptException) exception).type + ", message=" + exception.getMessage(), null);
        } else if (exception instanceof TransportException) {
            Logger.error("CallbackConnectionCache",
                    "Exception (TTransportException), when attempting to connect to callback:" + Logger.describe(callbackTarget)
                    + ", reason=" + ((TransportException) exception).type + ", message=" + exception.getMessage(), null);
        } else {
            Logger.error("CallbackConnectionCache", "Failed to connect to callback: " + Logger.describe(callbackTarget), exception);
        }
    }

    /**
     * Same text as logCallbackError; waitForClient and deliverResult use this one and createClient
     * and retryCallback the other.
     */
    public static void logCallbackFailure(Exception exception, CallbackTarget callbackTarget) {
        if (exception instanceof WptException) {
            Logger.error("CallbackConnectionCache",
                    "Exception (WPTException), when attempting to connect to callback:" + Logger.describe(callbackTarget) + ", reason="
                    + ((WptException) exception).type + ", message=" + exception.getMessage(), null);
        } else if (exception instanceof TransportException) {
            Logger.error("CallbackConnectionCache",
                    "Exception (TTransportException), when attempting to connect to callback:" + Logger.describe(callbackTarget)
                    + ", reason=" + ((TransportException) exception).type + ", message=" + exception.getMessage(), null);
        } else {
            Logger.error("CallbackConnectionCache", "Failed to connect to callback: " + Logger.describe(callbackTarget), exception);
        }
    }
}
