/*
 * Tracks discovery filters and pushes matching service entries to registered callbacks. In
 * filterCache, map b holds each filter's listener list and map c holds the last entry list
 * delivered for it. subscribeFilter and refreshSearch take the data store lock and then the
 * filterCache lock, query getServicesForFilter and deliver the result through notifyCallbacks.
 * updateAllFilters later applies device service changes to the cached lists. Timed searches record
 * explorer ids in refreshingExplorerIds, and pendingSearches, guarded by the same lock, wait until
 * onSearchComplete has cleared all of their ids before the callback is invoked with kind 2.
 */
package app.registrar;

import app.common.BackoffPolicy;
import app.discovery.action.ActionRunnable;
import app.discovery.callback.DiscoveryCallback;
import app.discovery.client.CallbackHandlerImpl;
import app.discovery.client.CallbackTarget;
import app.discovery.client.Device;
import app.discovery.client.DiscoveryListener;
import app.discovery.client.DiscoveryService;
import app.discovery.client.Registration;
import app.discovery.client.ServiceDescriptor;
import app.discovery.client.ServiceEntry;
import app.discovery.explorer.SearchTask;
import app.discovery.filter.SearchRequest;
import app.discovery.match.MatchResult;
import app.discovery.rpc.RequestProcessor;
import app.discovery.rpc.SearchException;
import app.discovery.service.CallbackHandler;
import app.main.DispatchRunnable;
import app.discovery.util.Logger;
import app.discovery.util.TaskQueue;

import com.facebook.CallbackConnectionCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;

public final class EndpointDiscoveryService extends CallbackHandler implements DiscoveryService {
    /**
     * Delay in milliseconds before scheduleSearch runs its SearchTask, so 60000 is one minute.
     */
    public static final int SEARCH_TIMEOUT_MS = 60000;
    /**
     * Descriptor this service reports through getRegistrarServiceInfo.
     */
    public static final ServiceDescriptor SERVICE_TYPE = new ServiceDescriptor("amzn.endpoint", 3, (short) 1);
    public final CallbackConnectionCache callbackConnectionCache;
    /**
     * Field b maps each SearchRequest to its listener list, and field c maps it to the last list
     * given to notifyCallbacks; the object itself is the lock for filter state and for
     * localDevice.
     */
    public final androidx.localbroadcastmanager.content.PairHolder filterCache;
    /**
     * Reference device for the account checks in matchDevice; setLocalDevice writes it under the
     * filterCache lock.
     */
    public Device localDevice;
    public final RegistrarService registrar;
    /**
     * Explorer ids with a timed search still running, without duplicates; this list is also the
     * lock that guards pendingSearches.
     */
    public final ArrayList refreshingExplorerIds = new ArrayList();
    /**
     * PendingSearch records whose callback fires only once every explorer id they wait on has
     * completed.
     */
    public final ArrayList pendingSearches = new ArrayList();
    /**
     * Replaced on each scheduleSearch call, which cancels the previous timer first.
     */
    public Timer searchTimer = null;
    /**
     * Token passed to the connection cache whenever a listener is registered.
     */
    public static final BackoffPolicy LISTENER_TOKEN = new BackoffPolicy(9);

    public EndpointDiscoveryService(RegistrarService registrarService, CallbackConnectionCache connectionCache) {
        this.registrar = registrarService;
        this.callbackConnectionCache = connectionCache;
        androidx.localbroadcastmanager.content.PairHolder cache = new androidx.localbroadcastmanager.content.PairHolder(29, false);
        // Both maps are concurrent so they can be read without the filterCache lock, as
        // getServicesForFilter and notifyCallbacks do.
        cache.b = new ConcurrentHashMap();
        cache.c = new ConcurrentHashMap();
        this.filterCache = cache;
    }

    @Override
    public final RequestProcessor createEventHandler() {
        // The handler keeps a reference back to this service so it can reach it for incoming
        // events.
        CallbackHandlerImpl callbackHandlerImpl = new CallbackHandlerImpl(1);
        callbackHandlerImpl.service = this;
        return callbackHandlerImpl;
    }

    @Override
    public final Object asBinder() {
        return this;
    }

    @Override
    public final Class[] getSupportedInterfaces() {
        return new Class[]{DiscoveryListener.class};
    }

    @Override
    public final ServiceDescriptor getRegistrarServiceInfo() {
        return SERVICE_TYPE;
    }

    /**
     * Registers the callback with the connection cache for the DiscoveryListener interface; a
     * rejected argument is only logged, so callers such as subscribeFilter carry on.
     */
    public final void addListener(CallbackTarget callback) {
        try {
            this.callbackConnectionCache.m(callback, LISTENER_TOKEN, DiscoveryListener.class);
        } catch (IllegalArgumentException e) {
            Logger.warn("EndpointDiscoveryService", "Illegal add listener argument: " + Logger.describeCallback(callback) + " Reason:" + e.getMessage(), null);
        }
    }

    public final void subscribeFilter(HashMap hashMap, CallbackTarget callback) {
        if (hashMap == null) {
            throw new IllegalArgumentException("filter cannot be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        // The lock order is the data store lock first and then filterCache, the same order
        // refreshSearch uses.
        com.facebook.DiscoveryStore store = (com.facebook.DiscoveryStore) this.registrar.deviceRegistry.dataStore;
        synchronized (store.e) {
            synchronized (this.filterCache) {
                SearchRequest filter = new SearchRequest(hashMap);
                List listeners = (List) ((ConcurrentHashMap) this.filterCache.b).get(filter);
                // A repeated subscription does not register the listener twice, but the searches
                // below are still started and current results are still delivered.
                if (!(listeners == null ? Collections.emptyList() : listeners).contains(callback)) {
                    addListener(callback);
                    this.filterCache.addListener(filter, callback);
                }
                turnOnAnyAccountSearch(filter);
                turnOnTimedSearch(filter, callback);
                // Delivers the current matches to every listener of this filter, not only to the
                // new one, and stores them as the filter's last list.
                notifyCallbacks(filter, getServicesForFilter(filter));
            }
        }
    }

    /**
     * Builds one ServiceEntry per registration of the filter's service id that passes matchDevice,
     * then asks the registrar to check connectivity to the matched devices.
     */
    public final List getServicesForFilter(SearchRequest filter) {
        ArrayList registrations;
        String sid = filter.getServiceId();
        if (Logger.isEmpty(sid)) {
            // Without a service id there is nothing to look up, so nobody is notified of any
            // entries.
            return Collections.emptyList();
        }
        com.facebook.DiscoveryStore store = (com.facebook.DiscoveryStore) this.registrar.deviceRegistry.dataStore;
        synchronized (store.e) {
            // The registration list is read under the store lock, and matching then runs on it
            // after the lock is released.
            registrations = ((com.facebook.internal.DeviceCache) store.deviceCache).registrationsOf(sid);
        }
        ArrayList entries = new ArrayList();
        ArrayList devices = new ArrayList();
        for (Registration registration : (ArrayList<Registration>) registrations) {
            Device device = registration.device;
            // Only the first descriptor of each registration is used for the entry.
            ServiceDescriptor description = (ServiceDescriptor) registration.services.get(0);
            // Passes no excluded channels and no previous entry, so only matched, channels and
            // availableChannels are filled in.
            MatchResult result = matchDevice(filter, device, Collections.emptyList(), false);
            if (MatchResult.isMatch(result)) {
                Logger.debug("EndpointDiscoveryService", String.format("getServicesForFilter: adding: Device: %s, Description: %s, channel: %s", Logger.describeDevice(device), description, (List) result.channels), null);
                entries.add(new ServiceEntry(device, description, (List) result.channels));
                // Each device appears at most once in the connectivity check, even when it has
                // several registrations.
                if (!devices.contains(device)) {
                    devices.add(device);
                }
            } else {
                Logger.debug("EndpointDiscoveryService", "getServicesForFilter: did not pass filter, uuid=" + device.uuid, null);
            }
        }
        try {
            if (false) {
                throw (SearchException) null;
            }
            // A connectivity failure is only logged, and the matched entries are still returned.
            this.registrar.verifyConnectivity(devices);
        } catch (SearchException e) {
            Logger.error("EndpointDiscoveryService", "Exception in verifying connectivity with registrar", e);
        }
        return entries;
    }

    /**
     * A null id completes every pending search; an id that is not currently refreshing is ignored.
     * For example, a search waiting on ids A and B is kept after A completes and is released when
     * B completes.
     */
    public final void onSearchComplete(String explorerId) {
        ArrayList completed = new ArrayList();
        // Completed searches are gathered under the lock, and their callbacks run only after the
        // lock is released.
        synchronized (this.refreshingExplorerIds) {
            if (explorerId != null) {
                if (!this.refreshingExplorerIds.remove(explorerId)) {
                    return;
                }
            }
            Logger.debug("EndpointDiscoveryService", String.format("searchComplete with %s, refreshingExplorerIds is now: %s", explorerId, this.refreshingExplorerIds), null);
            Iterator it = this.pendingSearches.iterator();
            while (it.hasNext()) {
                PendingSearch pendingSearch = (PendingSearch) it.next();
                if (explorerId == null) {
                    pendingSearch.activeExplorerIds.clear();
                } else {
                    pendingSearch.activeExplorerIds.remove(explorerId);
                }
                Logger.debug("EndpointDiscoveryService", String.format("updated activeExplorerIds to %s for filter %s", pendingSearch.activeExplorerIds, pendingSearch.filter), null);
                if (pendingSearch.activeExplorerIds.isEmpty()) {
                    completed.add(pendingSearch);
                    it.remove();
                }
            }
        }
        Iterator it2 = completed.iterator();
        while (it2.hasNext()) {
            PendingSearch pendingSearch = (PendingSearch) it2.next();
            // Kind 2 with a null list tells the callback that its search has finished.
            invokeCallbackForDevice(pendingSearch.callback, pendingSearch.filter, 2, null);
        }
    }

    /**
     * Dispatches a DiscoveryCallback on the callback's executor from the connection cache. A
     * missing cache entry unsubscribes the callback from the filter, and a rejected task is only
     * logged.
     */
    public final void invokeCallbackForDevice(CallbackTarget callback, SearchRequest filter, int i, List list) {
        // The copy's device is replaced with the registrar's current record, so the stored
        // callback stays unchanged and can still be matched during removal.
        CallbackTarget target = callback.deepCopy();
        Device device = Logger.getRegistrarDevice(target.device.uuid);
        if (device == null) {
            Logger.debug("WhisperLinkUtil", "Cannot refresh device " + Logger.describeDevice(target.device) + " as it is not present in Registrar.", null);
        } else {
            target.device = device;
        }
        DiscoveryCallback discoveryCallback = new DiscoveryCallback(this, i, target, filter, list, callback);
        CallbackConnectionCache cache = this.callbackConnectionCache;
        ClientHolder holder = cache.holderOf(target);
        // Outcome codes: 1 means dispatched, 2 means the executor rejected the task, and 3 means
        // the connection cache holds nothing for the target.
        int result = 2;
        if (holder == null) {
            Logger.info("CallbackConnectionCache", "No callback data found when trying to invoke callback: " + Logger.describeCallback(target), null);
            result = 3;
        } else {
            try {
                holder.executor.execute(new DispatchRunnable(cache, target, discoveryCallback, holder, 5));
                result = 1;
            } catch (RejectedExecutionException e) {
                Logger.info("CallbackConnectionCache", "couldn't invoke callback on executor. reason: " + e.getMessage(), null);
            }
        }
        if (result == 3) {
            // The original callback is removed, because that instance is the one held in the
            // filter's listener list.
            removeCallback(filter, callback);
        } else if (result == 2) {
            Logger.warn("EndpointDiscoveryService", "RejectedExecutionException when invokeCachedCallbackForDevice for " + Logger.describeCallback(callback), null);
        }
    }

    /**
     * Applies the account rule first: for a cloud search the device needs a cloud route or
     * compareAccounts returning 1337, and otherwise sameAccountOnly requires 1337. It then narrows
     * the requested channels, or all device routes if none were requested, to those the device
     * has.
     */
    public final MatchResult matchDevice(SearchRequest filter, Device device, List excludedChannels, boolean hasPrevious) {
        Boolean cloudSearch = filter.cloudSearch;
        if (cloudSearch.booleanValue()) {
            Device localDevice = this.localDevice;
            if (cloudSearch.booleanValue() && !device.routes.containsKey("cloud") && 1337 != Logger.compareAccounts(device, localDevice)) {
                // A fresh MatchResult without matched set is the no-match result.
                return new MatchResult();
            }
        } else {
            Device localDevice = this.localDevice;
            if (filter.sameAccountOnly && 1337 != Logger.compareAccounts(device, localDevice)) {
                return new MatchResult();
            }
        }
        List channels = SearchRequest.parseChannels((String) filter.params.get("Channels"));
        // For example, a request for [inet, cloud] to a device with only a cloud route gives
        // available [cloud].
        ArrayList available = channels.isEmpty() ? new ArrayList(device.routes.keySet()) : new ArrayList(channels);
        for (int size = available.size() - 1; size >= 0; size--) {
            if (!device.routes.containsKey(available.get(size))) {
                available.remove(size);
            }
        }
        // Put the first channel the device supports at the front of the requested list
        if (channels.size() > 1 && !available.isEmpty()) {
            channels.remove(available.get(0));
            // Continuing the example, channels becomes [cloud, inet]; unsupported channels stay in
            // the list and only their order changes.
            channels.add(0, available.get(0));
        }
        MatchResult result = new MatchResult();
        result.matched = true;
        result.channels = channels;
        result.availableChannels = available;
        // With a previous entry, newChannels is available minus the excluded channels; for
        // example, available [inet, cloud] with cloud excluded leaves [inet].
        if (hasPrevious) {
            ArrayList newChannels = new ArrayList(available);
            result.newChannels = newChannels;
            for (int size2 = newChannels.size() - 1; size2 >= 0; size2--) {
                if (excludedChannels.contains(((List) result.newChannels).get(size2))) {
                    ((List) result.newChannels).remove(size2);
                }
            }
        }
        return result;
    }

    /**
     * Applies a batch of device service updates to each subscribed filter's last delivered list
     * and re-notifies the listeners of every filter whose list changed.
     */
    public final void updateAllFilters(ArrayList updates) {
        synchronized (this.filterCache) {
            Iterator it = ((ConcurrentHashMap) this.filterCache.b).keySet().iterator();
            while (it.hasNext()) {
                SearchRequest filter = (SearchRequest) it.next();
                ArrayList entries = new ArrayList();
                // Works on a copy, so the stored list changes only when notifyCallbacks puts a new
                // one.
                entries.addAll((List) ((ConcurrentHashMap) this.filterCache.c).get(filter));
                ArrayList deferred = new ArrayList();
                boolean changed = false;
                for (ServiceUpdate update : (ArrayList<ServiceUpdate>) updates) {
                    Map removedServices = update.removedServices;
                    if (removedServices == null) {
                        removedServices = Collections.emptyMap();
                    }
                    // When the filter's service was removed, the device's entry is dropped, and
                    // the change counts only if an entry was present.
                    if (removedServices.containsKey(filter.getServiceId())) {
                        if (removeServiceById(entries, update.deviceServices.device.uuid) != null) {
                            changed = true;
                        }
                        continue;
                    }
                    Map addedServices = update.addedServices;
                    if (addedServices == null) {
                        addedServices = Collections.emptyMap();
                    }
                    ServiceDescriptor description = (ServiceDescriptor) addedServices.get(filter.getServiceId());
                    if (description == null) {
                        // Without an added descriptor, the update is considered only if it was
                        // refreshed, lost channels, or updated this service.
                        if (!update.refreshed) {
                            List removedChannels = update.removedChannels;
                            if (removedChannels == null) {
                                removedChannels = Collections.emptyList();
                            }
                            if (removedChannels.isEmpty()) {
                                Map updatedServices = update.updatedServices;
                                if (updatedServices == null) {
                                    updatedServices = Collections.emptyMap();
                                }
                                if (!updatedServices.containsKey(filter.getServiceId())) {
                                    continue;
                                }
                            }
                        }
                        // The descriptor is taken from the device's current service list by name.
                        for (ServiceDescriptor candidate : (List<ServiceDescriptor>) update.deviceServices.services) {
                            if (candidate.name.equals(filter.getServiceId())) {
                                description = candidate;
                                break;
                            }
                        }
                        if (description == null) {
                            continue;
                        }
                        // Any existing entry for the device is taken out first, and it is then
                        // either replaced or deferred.
                        ServiceEntry previous = removeServiceById(entries, update.deviceServices.device.uuid);
                        changed |= previous != null;
                        List removedChannels = update.removedChannels;
                        if (removedChannels == null) {
                            removedChannels = Collections.emptyList();
                        }
                        MatchResult result = matchDevice(filter, update.deviceServices.device, removedChannels, previous != null);
                        if (!MatchResult.isMatch(result)) {
                            continue;
                        }
                        ServiceEntry entry = new ServiceEntry(update.deviceServices.device, description, (List) result.channels);
                        if (previous != null) {
                            // A replacement that keeps some channel not removed, for a service not
                            // listed as updated, goes into the list at once; otherwise it is
                            // deferred.
                            if (!((List) result.newChannels).isEmpty()) {
                                Map updatedServices = update.updatedServices;
                                if (updatedServices == null) {
                                    updatedServices = Collections.emptyMap();
                                }
                                if (!updatedServices.containsKey(filter.getServiceId())) {
                                    entries.add(entry);
                                } else {
                                    // Deferred entries reach listeners only after a notification
                                    // without them, so listeners see the entry leave and then
                                    // return.
                                    deferred.add(entry);
                                }
                            } else {
                                deferred.add(entry);
                            }
                        } else {
                            entries.add(entry);
                        }
                    } else {
                        List removedChannels = update.removedChannels;
                        if (removedChannels == null) {
                            removedChannels = Collections.emptyList();
                        }
                        MatchResult result = matchDevice(filter, update.deviceServices.device, removedChannels, false);
                        if (!MatchResult.isMatch(result)) {
                            continue;
                        }
                        // A newly added service is matched with no previous entry and appended.
                        entries.add(new ServiceEntry(update.deviceServices.device, description, (List) result.channels));
                    }
                    // Every path that reaches here has added or deferred an entry, or has taken
                    // out an existing one.
                    changed = true;
                }
                if (changed) {
                    if (!deferred.isEmpty()) {
                        ArrayList snapshot = new ArrayList();
                        snapshot.addAll(entries);
                        // The snapshot without the deferred entries is delivered first, and the
                        // full list follows below.
                        notifyCallbacks(filter, snapshot);
                        entries.addAll(deferred);
                    }
                    notifyCallbacks(filter, entries);
                }
            }
        }
    }

    /**
     * Stores the list as the filter's last known result even when it has no listeners, then sends
     * kind 1 with the list to each listener.
     */
    public final void notifyCallbacks(SearchRequest filter, List list) {
        List emptyList;
        androidx.localbroadcastmanager.content.PairHolder cache = this.filterCache;
        ((ConcurrentHashMap) cache.c).put(filter, list);
        List listeners = (List) ((ConcurrentHashMap) cache.b).get(filter);
        if (listeners == null) {
            emptyList = Collections.emptyList();
        } else {
            emptyList = listeners;
        }
        if (emptyList.isEmpty()) {
            Logger.warn("EndpointDiscoveryService", "There is no callback for filter:" + filter, null);
            return;
        }
        Logger.debug("EndpointDiscoveryService", String.format("Listener count for %s is %d", filter, Integer.valueOf(emptyList.size())), null);
        Iterator it = emptyList.iterator();
        while (it.hasNext()) {
            invokeCallbackForDevice((CallbackTarget) it.next(), filter, 1, list);
        }
    }

    /**
     * Restarts a timed search for a callback that is already subscribed and delivers fresh
     * results. It returns false for a search that is not timed or for an unknown filter and
     * callback pair.
     */
    public final boolean refreshSearch(HashMap hashMap, CallbackTarget callback) {
        boolean timedSearch;
        Logger.info("EndpointDiscoveryService", String.format("refresh: %s", hashMap), null);
        if (hashMap == null) {
            throw new IllegalArgumentException("filter cannot be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        SearchRequest filter = new SearchRequest(hashMap);
        // A search counts as timed when it has a Proximity parameter or a non-empty transport
        // list, the same test turnOnTimedSearch uses.
        if (!filter.params.containsKey("Proximity")) {
            List transports = filter.getTransports();
            if (transports != null && !transports.isEmpty()) {
                timedSearch = true;
            } else {
                timedSearch = false;
            }
        } else {
            timedSearch = true;
        }
        if (!timedSearch) {
            Logger.debug("EndpointDiscoveryService", "Skip refresh. Not a timed search", null);
            return false;
        }
        com.facebook.DiscoveryStore store = (com.facebook.DiscoveryStore) this.registrar.deviceRegistry.dataStore;
        synchronized (store.e) {
            synchronized (this.filterCache) {
                List listeners = (List) ((ConcurrentHashMap) this.filterCache.b).get(filter);
                if ((listeners == null ? Collections.emptyList() : listeners).contains(callback)) {
                    ((ConcurrentHashMap) this.filterCache.c).remove(filter);
                    turnOnTimedSearch(filter, callback);
                    notifyCallbacks(filter, getServicesForFilter(filter));
                    return true;
                }
                Logger.debug("EndpointDiscoveryService", "Skip refresh. Do not know the filter/callback", null);
            }
            return false;
        }
    }

    /**
     * Removes and returns the first entry whose device uuid matches, or null if none does; at most
     * one entry is removed per call.
     */
    public static ServiceEntry removeServiceById(ArrayList entries, String uuid) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            if (uuid.equals(((ServiceEntry) entries.get(i)).device.uuid)) {
                return (ServiceEntry) entries.remove(i);
            }
        }
        return null;
    }

    /**
     * Unsubscribes the callback from one filter and unregisters it from the connection cache only
     * when no other filter still lists it. It also drops that filter's pending searches for the
     * callback.
     */
    public final void removeCallback(SearchRequest filter, CallbackTarget callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        synchronized (this.filterCache) {
            this.filterCache.removeListener(filter, callback);
            Iterator it = ((ConcurrentHashMap) this.filterCache.b).values().iterator();
            while (true) {
                if (!it.hasNext()) {
                    // No other filter uses this callback any more
                    try {
                        this.callbackConnectionCache.A(callback);
                    } catch (IllegalArgumentException e) {
                        Logger.warn("EndpointDiscoveryService", "Illegal remove listener argument: " + Logger.describeCallback(callback) + " Reason:" + e.getMessage(), null);
                    }
                    break;
                } else if (((List) it.next()).contains(callback)) {
                    break;
                }
            }
        }
        synchronized (this.refreshingExplorerIds) {
            Iterator it2 = this.pendingSearches.iterator();
            while (it2.hasNext()) {
                PendingSearch pendingSearch = (PendingSearch) it2.next();
                // matches is used rather than identity, so a deep copy of the stored callback also
                // removes its pending search.
                if (pendingSearch.filter.equals(filter) && callback.matches(pendingSearch.callback)) {
                    it2.remove();
                }
            }
        }
    }

    /**
     * Written under filterCache because matchDevice reads it while that lock is held.
     */
    public final void setLocalDevice(Device device) {
        synchronized (this.filterCache) {
            this.localDevice = device;
        }
    }

    /**
     * Posts an account-wide search task when any subscribed filter allows other accounts. A filter
     * that names channels, none of them in ALL_ACCOUNT_CHANNELS, skips this.
     */
    public final void turnOnAnyAccountSearch(SearchRequest filter) {
        boolean anyAccount = false;
        List channels = SearchRequest.parseChannels((String) filter.params.get("Channels"));
        Logger.debug("FilterMatcher", String.format("isActiveSearchOnly gets channels: %s", channels), null);
        // removeAll returns false when no requested channel is an all-account channel; it changes
        // only the locally parsed list.
        if (channels != null && !channels.isEmpty() && !channels.removeAll(SearchRequest.ALL_ACCOUNT_CHANNELS)) {
            Logger.debug("EndpointDiscoveryService", "skip passive all account search: " + filter, null);
            return;
        }
        synchronized (this.filterCache) {
            Iterator it = ((ConcurrentHashMap) this.filterCache.b).keySet().iterator();
            while (it.hasNext()) {
                // Every subscribed filter is checked, not only the one passed in, so one
                // any-account filter is enough to enable the search.
                if (!((SearchRequest) it.next()).sameAccountOnly) {
                    anyAccount = true;
                    break;
                }
            }
        }
        Logger.debug("EndpointDiscoveryService", "turnOnAnyAccountSearch, any account: " + anyAccount, null);
        if (anyAccount) {
            TaskQueue.post("EndpointDiscoveryService_acctOn", new ActionRunnable(2, this, anyAccount));
        }
    }

    /**
     * For a timed search, marks each transport's explorer id as refreshing and posts a task
     * carrying those ids, the filter and the callback. A Proximity search without transports posts
     * an empty id list.
     */
    public final void turnOnTimedSearch(SearchRequest filter, CallbackTarget callback) {
        boolean timedSearch;
        if (!filter.params.containsKey("Proximity")) {
            List transports = filter.getTransports();
            if (transports != null && !transports.isEmpty()) {
                timedSearch = true;
            } else {
                timedSearch = false;
            }
        } else {
            timedSearch = true;
        }
        List activeTransports = filter.getTransports();
        Logger.debug("EndpointDiscoveryService", String.format("turn on timed search, filter: %s, isTimedSearch %b, activeTransports %s", filter, Boolean.valueOf(timedSearch), activeTransports), null);
        if (timedSearch || (activeTransports != null && !activeTransports.isEmpty())) {
            List explorerIds = Collections.emptyList();
            if (activeTransports != null && !activeTransports.isEmpty()) {
                ArrayList ids = new ArrayList(activeTransports.size());
                Iterator it = activeTransports.iterator();
                while (it.hasNext()) {
                    String transport = (String) it.next();
                    ids.add(Logger.getExplorerId(transport));
                }
                explorerIds = ids;
            }
            ArrayList searchExplorerIds = new ArrayList(explorerIds);
            synchronized (this.refreshingExplorerIds) {
                Iterator it2 = searchExplorerIds.iterator();
                while (it2.hasNext()) {
                    String explorerId = (String) it2.next();
                    // Ids stay unique, so several filters searching on one transport share a
                    // single entry, and one completion clears it for all of them.
                    if (!this.refreshingExplorerIds.contains(explorerId)) {
                        this.refreshingExplorerIds.add(explorerId);
                    }
                }
            }
            TaskQueue.post("EndpointDiscoveryService_tmdOn", new DispatchRunnable(this, searchExplorerIds, filter, callback, 6));
        }
    }

    /**
     * Records a search that waits for the given explorer ids; the ids are copied so the caller's
     * list is not affected by later removals.
     */
    public static void addPendingSearch(EndpointDiscoveryService service, SearchRequest filter, CallbackTarget callback, ArrayList explorerIds) {
        synchronized (service.refreshingExplorerIds) {
            ArrayList pendingSearches = service.pendingSearches;
            PendingSearch pendingSearch = new PendingSearch();
            ArrayList activeExplorerIds = pendingSearch.activeExplorerIds = new ArrayList();
            pendingSearch.filter = filter;
            pendingSearch.callback = callback;
            activeExplorerIds.addAll(explorerIds);
            pendingSearches.add(pendingSearch);
        }
    }

    /**
     * Keeps a single completion timeout: any earlier timer is cancelled, and a new one runs
     * SearchTask after SEARCH_TIMEOUT_MS.
     */
    public static void scheduleSearch(EndpointDiscoveryService service) {
        Timer timer = service.searchTimer;
        if (timer != null) {
            timer.cancel();
        }
        Timer timer2 = new Timer("ServiceDiscoveryTimer");
        service.searchTimer = timer2;
        timer2.schedule(new SearchTask(service, 2), SEARCH_TIMEOUT_MS);
        Logger.debug("EndpointDiscoveryService", String.format("scheduled search complete, %d", Integer.valueOf(SEARCH_TIMEOUT_MS)), null);
    }
}
