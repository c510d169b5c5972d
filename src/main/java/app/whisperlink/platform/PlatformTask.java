/*
 * Each task carries a fixed id, and run() switches on it to stop the sdk, finish a controller
 * connection, reload settings, restore a saved session, log billing purchases, load models,
 * initialize once or move queued events into storage. The jobs keep no data of their own: they
 * read and replace static fields on other classes such as EventQueue, SessionHolder, ModelStore
 * and PlatformRegistry, so a task's effect depends on what earlier tasks left there. Jobs that
 * read the SDK's application context or application id first call AppUtils.checkSdkInitialized.
 * Where order matters, the code holds class or object locks (InitState, SharedHelpers,
 * PlatformRegistry.connectLock).
 */
package app.whisperlink.platform;

import adapter.CallbackHandler;
import adapter.PlatformConfig;
import adapter.PlatformRegistry;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import app.util.AppUtils;

import com.facebook.appevents.EventQueue;
import com.facebook.appevents.SharedHelpers;
import com.facebook.appevents.ContextEventsLogger;
import com.facebook.appevents.SavedEvents;
import com.facebook.internal.AppSettings;
import com.facebook.internal.AppSettingsStore;

import common.NetworkUtils;

import events.EventCollection;

import features.EventDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import jobs.BackoffPolicy;

import app.facebook.ConfigurableHandler;
import app.facebook.FbModel;
import app.facebook.ModelStore;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.WhisperLinkSdk;

import service.ServiceHandler;

import settings.SettingsHolder;
import settings.SettingsLoader;

import startup.InitState;

import trace.TraceFlags;
import trace.Tracer;

import tracking.BillingQuery;
import tracking.DiscoveryCallback;
import tracking.PurchaseLogger;
import tracking.SessionHolder;
import tracking.SourceAppInfo;

import util.Logger;

/**
 * Runs one of several background jobs, selected by the id given at construction.
 */
public final class PlatformTask implements Runnable {

    public final int taskId;

    public PlatformTask(int i) {
        this.taskId = i;
    }

    private final void preload() {
    }

    private final void flushEvents() {
    }

    private final void refreshAttribution() {
    }

    /**
     * Checks and sets InitState.initialized while holding the InitState class lock, so when
     * several threads run this task together, at most one of them calls InitState.initialize().
     */
    private void initSdkOnce() {
        AtomicBoolean atomicBoolean = InitState.initialized;
        synchronized (InitState.class) {
            AtomicBoolean atomicBoolean2 = InitState.initialized;
            if (!atomicBoolean2.get()) {
                // The flag is set before initialize() runs, so if initialize() throws, the flag
                // stays true and a later run does not try again.
                atomicBoolean2.set(true);
                InitState.initialize();
            }
        }
    }

    /**
     * The empty synchronized block only waits until no other thread holds the monitor of staticLock
     * before EventQueue.flush(2) runs.
     */
    private void flushPending() {
        EventQueue.scheduledFlush = null;
        synchronized (ContextEventsLogger.staticLock) {
        }
        EventQueue.flush(2);
    }

    /**
     * Every in-memory event list is merged into the persisted store under the SharedHelpers class
     * lock, so two savers cannot interleave the read, merge and write of the store.
     */
    private final void saveAccumulatedEvents() {
        EventCollection eventCollection = EventQueue.events;
        synchronized (SharedHelpers.class) {
            SavedEvents persistedEvents = SharedHelpers.takeSavedEvents();
            for (com.facebook.appevents.TokenAppIdPair accessPair : (Set<com.facebook.appevents.TokenAppIdPair>) eventCollection.keys()) {
                List events = eventCollection.get(accessPair).takeEvents();
                // A pair not yet stored gets its drained list as is; a pair already stored has the
                // new events appended after its saved ones. This keeps every pair's events in one
                // list.
                if (!persistedEvents.a.containsKey(accessPair)) {
                    persistedEvents.a.put(accessPair, events);
                } else {
                    ((List) persistedEvents.a.get(accessPair)).addAll(events);
                }
            }
            SharedHelpers.saveEvents(persistedEvents);
        }
        // The drained collection is swapped for an empty one after the lock is released, so the
        // next save starts from nothing.
        EventQueue.events = new EventCollection();
    }

    @Override
    public void run() {
        final int i = this.taskId;
        // Ids 0 and 4 to 16 and 19 each run their own job; ids 1 to 3 do nothing.
        switch (i) {
            case 0:
                WhisperLinkSdk.getInstance().stop();
                return;
            case 1:
            case 2:
            case 3:
                // nothing to run for these ids
                break;
            case 4:
                try {
                    Log.i("WPControllerAdapter", "WhisperLinkPlatform connected");
                    String packageName = PlatformRegistry.packageName;
                    PlatformConfig platformConfig = new PlatformConfig();
                    PlatformConfig.packageName = packageName;
                    // The controller is built from two handlers: a config carrying the registry's
                    // package name and a callback handler. It must exist before the next steps,
                    // which call into it.
                    PlatformRegistry.controller = Logger.createController(new ServiceHandler[]{platformConfig, new CallbackHandler()});
                    Log.i("WPControllerAdapter", "WhisperLinkPlatform connected - start callback handler");
                    PlatformRegistry.controller.startCallbackHandler();
                    Log.i("WPControllerAdapter", "WhisperLinkPlatform connected - init registrarListener");
                    PlatformRegistry.initRegistrarListener();
                    // The connected flag is set only after the controller, callback handler and
                    // registrar listener are all ready, so a thread that waits on connectLock and
                    // sees true can use them.
                    Object lock = PlatformRegistry.connectLock;
                    synchronized (lock) {
                        Log.i("WPControllerAdapter", "WhisperLinkPlatform connected - synchronized enter");
                        PlatformRegistry.connected = true;
                        // Wakes every thread waiting on connectLock; they run again once this
                        // block releases the lock.
                        lock.notifyAll();
                        Log.i("WPControllerAdapter", "WhisperLinkPlatform connected - synchronized exit");
                    }
                    return;
                } catch (Exception e2) {
                    // If any setup step throws, the exception is logged and connected is not set
                    // here, so no waiter is woken by this task.
                    Log.e("WPControllerAdapter", "Exception: ", e2);
                    return;
                }
            case 5: {
                HashSet sdkSet = com.facebook.SdkSettings.loggingBehaviors;
                AppUtils.checkSdkInitialized();
                com.facebook.internal.AdvertisingIds attributionIds = com.facebook.internal.AdvertisingIds.getAttributionIdentifiers(com.facebook.SdkSettings.applicationContext);
                // Settings reload only when no attribution identifiers come back or their d flag
                // is false; otherwise the task ends without changes.
                if (attributionIds == null || !attributionIds.d) {
                    SettingsHolder.enabled.set(true);
                    AppUtils.checkSdkInitialized();
                    AppSettings appSettings = AppSettingsStore.queryAppSettings(com.facebook.SdkSettings.applicationId, false);
                    if (appSettings != null) {
                        String str = appSettings.j;
                        if (str != null) {
                            try {
                                // The old rules are cleared before the JSON is parsed. If the text
                                // in j is malformed, the JSONException is caught after the clear,
                                // so the rules stay empty and refresh() is not called.
                                SettingsLoader.rules.clear();
                                SettingsLoader.parse(new JSONObject(str));
                                SettingsLoader.refresh();
                                return;
                            } catch (JSONException ignored) {
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 6: {
                // A session already in memory wins; the stored one is read only when none is set.
                if (SessionHolder.currentSession != null) {
                    return;
                }
                HashSet sdkSet = com.facebook.SdkSettings.loggingBehaviors;
                AppUtils.checkSdkInitialized();
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(com.facebook.SdkSettings.applicationContext);
                long sessionStart = defaultSharedPreferences.getLong("com.facebook.appevents.SessionInfo.sessionStartTime", 0L);
                long sessionEnd = defaultSharedPreferences.getLong("com.facebook.appevents.SessionInfo.sessionEndTime", 0L);
                String string = defaultSharedPreferences.getString("com.facebook.appevents.SessionInfo.sessionId", null);
                DiscoveryCallback discoveryCallback = null;
                // The stored session is restored only if start time, end time and id are all
                // present (both times nonzero, id non-null). If any is missing, currentSession
                // stays null, so a later run of this task reads the preferences again.
                if (sessionStart != 0 && sessionEnd != 0 && string != null) {
                    discoveryCallback = new DiscoveryCallback(Long.valueOf(sessionStart), Long.valueOf(sessionEnd));
                    discoveryCallback.interruptionCount = defaultSharedPreferences.getInt("com.facebook.appevents.SessionInfo.interruptionCount", 0);
                    AppUtils.checkSdkInitialized();
                    SharedPreferences defaultSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(com.facebook.SdkSettings.applicationContext);
                    SourceAppInfo sourceAppInfo;
                    // Source app info is attached only when the calling-package key exists.
                    // Without that key the restored session gets null rather than an object with
                    // empty fields.
                    if (!defaultSharedPreferences2.contains("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")) {
                        sourceAppInfo = null;
                    } else {
                        String callingPackage = defaultSharedPreferences2.getString("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage", null);
                        boolean openedByAppLink = defaultSharedPreferences2.getBoolean("com.facebook.appevents.SourceApplicationInfo.openedByApplink", false);
                        sourceAppInfo = new SourceAppInfo();
                        sourceAppInfo.callingPackage = callingPackage;
                        sourceAppInfo.openedByAppLink = openedByAppLink;
                    }
                    discoveryCallback.sourceAppInfo = sourceAppInfo;
                    discoveryCallback.diskRestoreTime = System.currentTimeMillis();
                    // UUID.fromString throws IllegalArgumentException on an id that is not a valid
                    // UUID. This is not caught, so run() ends before currentSession is assigned.
                    discoveryCallback.sessionId = UUID.fromString(string);
                }
                // Sets the shared session: the restored one, or null when nothing complete was
                // stored.
                SessionHolder.currentSession = discoveryCallback;
                return;
            }
            case 7: {
                HashSet sdkSet = com.facebook.SdkSettings.loggingBehaviors;
                AppUtils.checkSdkInitialized();
                Context context = com.facebook.SdkSettings.applicationContext;
                // In-app purchases are logged with false and subscriptions with true. The two
                // queries run one after the other on the same billing service object.
                ArrayList inappPurchases = BillingQuery.filterPurchases(BillingQuery.getPurchases(context, "inapp", PurchaseLogger.billingService));
                PurchaseLogger.logPurchases(context, inappPurchases, false);
                ArrayList subsPurchases = BillingQuery.filterPurchases(BillingQuery.getPurchases(context, "subs", PurchaseLogger.billingService));
                PurchaseLogger.logPurchases(context, subsPurchases, true);
                return;
            }
            case 8: {
                HashSet sdkSet = com.facebook.SdkSettings.loggingBehaviors;
                AppUtils.checkSdkInitialized();
                Context context2 = com.facebook.SdkSettings.applicationContext;
                ArrayList purchases = BillingQuery.filterPurchases(BillingQuery.getPurchases(context2, "inapp", PurchaseLogger.billingService));
                // The purchase-history lookup below runs only when the in-app query returns
                // nothing after filtering. If billingService is null, an empty list is logged.
                if (purchases.isEmpty()) {
                    Object billingService = PurchaseLogger.billingService;
                    purchases = new ArrayList();
                    if (billingService != null) {
                        HashMap classCache = BillingQuery.classCache;
                        // The billing service class is looked up by name in
                        // BillingQuery.classCache and loaded only once per cache. If it cannot be
                        // loaded, the null class skips the history lookup and an empty list is
                        // logged.
                        Class serviceClass = (Class) classCache.get("com.android.vending.billing.IInAppBillingService");
                        if (serviceClass == null) {
                            try {
                                serviceClass = context2.getClassLoader().loadClass("com.android.vending.billing.IInAppBillingService");
                                classCache.put("com.android.vending.billing.IInAppBillingService", serviceClass);
                            } catch (ClassNotFoundException ignored) {
                            }
                        }
                        // History is queried only when the loaded class has a getPurchaseHistory
                        // method and billing supports "inapp"; otherwise recentPurchases stays
                        // empty.
                        if (serviceClass != null && BillingQuery.findMethod(serviceClass, "getPurchaseHistory") != null) {
                            ArrayList recentPurchases = new ArrayList();
                            if (BillingQuery.isBillingSupported(context2, "inapp", billingService)) {
                                String continuationToken = null;
                                int purchaseCount = 0;
                                boolean expired = false;
                                // pages through the purchase history until an old purchase or 30 recent ones are found
                                do {
                                    Object result = BillingQuery.invokeMethod(context2, "com.android.vending.billing.IInAppBillingService", "getPurchaseHistory", billingService, new Object[]{6, BillingQuery.packageName, "inapp", continuationToken, new Bundle()});
                                    if (result != null) {
                                        long currentTimeMillis = System.currentTimeMillis() / 1000;
                                        Bundle bundle = (Bundle) result;
                                        // A null result, a nonzero RESPONSE_CODE or a missing data
                                        // list all fall through to continuationToken = null, which
                                        // ends the loop.
                                        if (bundle.getInt("RESPONSE_CODE") == 0) {
                                            ArrayList<String> stringArrayList = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                                            if (stringArrayList != null) {
                                                for (String purchaseData : stringArrayList) {
                                                    try {
                                                        // Both times are divided by 1000 and compared. For
                                                        // example, with now = 10000 and purchaseTime =
                                                        // 9000000 (9000 after division), the gap is 1000 ≤
                                                        // 1200, so the purchase is kept; purchaseTime =
                                                        // 8700000 gives a gap of 1300, which marks the
                                                        // history as expired.
                                                        if (currentTimeMillis - new JSONObject(purchaseData).getLong("purchaseTime") / 1000 <= 1200) {
                                                            recentPurchases.add(purchaseData);
                                                            purchaseCount++;
                                                            continue;
                                                        }
                                                        // The first purchase past the window sets expired,
                                                        // and the break below skips the rest of the page.
                                                        // Entries that are not valid JSON are skipped by the
                                                        // catch without stopping the page.
                                                        expired = true;
                                                    } catch (JSONException ignored) {
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                continuationToken = bundle.getString("INAPP_CONTINUATION_TOKEN");
                                                // In a do-while, continue jumps to the loop
                                                // condition, so the next page is fetched with the
                                                // new token. The 30 limit is checked only between
                                                // pages, so a single page can push the count above
                                                // 30.
                                                continue;
                                            }
                                        }
                                    }
                                    continuationToken = null;
                                } while (purchaseCount < 30 && continuationToken != null && !expired);
                            }
                            // The collected history goes through the same filter as the direct
                            // query before it is logged.
                            purchases = BillingQuery.filterPurchases(recentPurchases);
                        }
                    }
                }
                // Logged with false, the same flag the in-app purchases use in id 7.
                PurchaseLogger.logPurchases(context2, purchases, false);
                return;
            }
            case 9:
                try {
                    JSONObject modelsJson = ModelStore.fetchModels();
                    if (modelsJson != null) {
                        // Freshly fetched models are saved to preferences, so a later run whose
                        // fetch returns null can fall back to them.
                        ModelStore.prefs.edit().putString("models", modelsJson.toString()).apply();
                    } else {
                        // When the fetch returns null, the cached text is parsed instead. If that
                        // text is not valid JSON, the outer catch ends the task and no models are
                        // loaded.
                        modelsJson = new JSONObject(ModelStore.prefs.getString("models", ""));
                    }
                    Iterator<String> keys = modelsJson.keys();
                    try {
                        // A JSONException on any key stops the loop: models stored before it stay
                        // in ModelStore.models, and later keys are skipped. A null result from
                        // parseModel only skips that key.
                        while (keys.hasNext()) {
                            String key = keys.next();
                            FbModel model = ModelStore.parseModel(modelsJson.getJSONObject(key));
                            if (model != null) {
                                ModelStore.models.put(key, model);
                            }
                        }
                    } catch (JSONException ignored) {
                    }
                    if (ModelStore.models.containsKey("SUGGEST_EVENT")) {
                        Locale locale = Locale.getDefault();
                        // The suggest-event dispatch runs only for a null default locale or a
                        // language code containing "en".
                        if (locale == null || locale.getLanguage().contains("en")) {
                            EventDispatcher.runIfEnabled(8, new BackoffPolicy(29));
                        }
                    }
                    // This check does not depend on the one above, so both dispatches can happen
                    // in a single run.
                    if (ModelStore.models.containsKey("DATA_DETECTION_ADDRESS")) {
                        EventDispatcher.runIfEnabled(9, new ConfigurableHandler(0));
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 10:
                initSdkOnce();
                return;
            case 11: {
                // The enabled flag is set before the SDK check and the gate-keeper read, so it
                // stays true even if either of them throws.
                NetworkUtils.enabled = true;
                HashSet sdkSet = com.facebook.SdkSettings.loggingBehaviors;
                AppUtils.checkSdkInitialized();
                NetworkUtils.addressDetectionSample = com.facebook.internal.GateKeepers.getGateKeeperForKey("FBSDKFeatureAddressDetectionSample", com.facebook.SdkSettings.applicationId, false);
                return;
            }
            case 12:
                try {
                    int traceFlags = TraceFlags.value;
                    // The trace section is closed on both paths: in the catch before the throwable
                    // is rethrown, and after a normal load.
                    Tracer.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    // load() is called only when an EmojiSupport instance already exists;
                    // otherwise the section opens and closes with no work.
                    if (androidx.emoji2.text.EmojiSupport.instance != null) {
                        androidx.emoji2.text.EmojiSupport.get().load();
                    }
                } catch (Throwable th) {
                    int traceFlags = TraceFlags.value;
                    Tracer.endSection();
                    throw th;
                }
                Tracer.endSection();
                return;
            case 13:
                com.facebook.appevents.AutomaticEventLogging.start();
                return;
            case 14:
                flushPending();
                return;
            case 15:
                saveAccumulatedEvents();
                return;
            case 16: {
                // A set is used so that AppSettingsStore.queryAppSettings runs once per distinct appId value, even when many event
                // keys share it.
                HashSet appIds = new HashSet();
                // Reads the keys of the current EventQueue.events at the time the task runs; a
                // collection swapped in by id 15 afterwards is not seen.
                for (com.facebook.appevents.TokenAppIdPair accessPair : (Set<com.facebook.appevents.TokenAppIdPair>) EventQueue.events.keys()) {
                    appIds.add(accessPair.appId);
                }
                Iterator iterator = appIds.iterator();
                while (iterator.hasNext()) {
                    AppSettingsStore.queryAppSettings((String) iterator.next(), true);
                }
                return;
            }
            case 17:
                throw null;
            case 18:
                throw null;
            case 19:
                try {
                    // Each registered settings listener is called with true, in list order.
                    for (com.facebook.internal.SettingsCallback listener : (ArrayList<com.facebook.internal.SettingsCallback>) com.facebook.internal.ProtocolResults.settingsListeners) {
                        listener.a(true);
                    }
                    return;
                } finally {
                    // Runs even if a listener throws, so fetchingSettings is always reset to false
                    // once the listeners have been reached.
                    com.facebook.internal.ProtocolResults.fetchingSettings.set(false);
                }
            case 20:
                throw null;
            case 21:
                throw null;
            case 22:
                throw null;
            default:
                throw null;
        }
    }
}
