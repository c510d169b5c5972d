/*
 * Acts as the registrar behind a binder stub. Local services go into serviceRecords, and client
 * services also go into registeredServices. Callback services get a counter-based id, and service
 * events are passed to the listener targets held in callbackRegistry. Device queries read the
 * DeviceRepository inside its own monitor, while discovery actions go to DiscoveryManager's static
 * explorer methods and to the discovery manager's announcer and verifier. start must run before
 * announceDiscoveryRecords has any effect. Because start, shutdown, announcements and both event
 * fan-outs synchronize on this object, they never overlap.
 */
package app.registrar;

import app.discovery.client.CallbackTarget;
import app.discovery.client.Device;
import client.DeviceWithServices;
import client.DiscoveryCallback;
import client.DiscoveryResponse;
import client.EventHandlerImpl;
import client.IRegistrarService;
import client.ListenerCallback;
import app.discovery.client.ServiceDescriptor;
import client.ServiceFilter;
import client.ServiceFlags;
import core.AppEnvironment;
import core.BinderStub;
import core.BackoffPolicy;
import common.Concatenator;
import channel.Channel;
import channel.LocalTransport;
import channel.SecurityFeature;
import channel.WrappedTransport;
import config.ParsedService;
import context.ContextHolder;
import discovery.DiscoveryManager;
import main.ServiceExchangeTask;
import app.mediaroute.MediaRouteHolder;
import monitor.ChannelWatcher;
import platform.StateHelper;
import search.EventHandler;
import search.SearchException;
import store.DataExporterStore;
import sdk.WhisperLinkSdk;
import transport.Transport;
import util.CallbackHandler;
import util.DefaultServiceFilter;
import util.Logger;
import app.discovery.util.NetworkState;
import app.util.TaskQueue;

import androidx.appcompat.widget.StringHelpers;

import com.facebook.CallbackConnectionCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Implementation of the RegistrarService which is the entry point to issue discovery and registration.
 */
public final class RegistrarService extends BinderStub implements IRegistrarService
{
    private static final String TAG = "RegistrarService";
    /**
     * Channel ids that hold back removed callbacks for the prefixed services in
     * shouldInvokeCallback while a device still has a route on one of them. The static block fills
     * it with inet and cloud.
     */
    public static final HashSet allowedChannels = new HashSet<>();
    /**
     * Used as the monitor that guards callbackCounter in createCallback, and also handed to the
     * callback registry in addListener.
     */
    public static final BackoffPolicy counterLock = new BackoffPolicy(8);
    /**
     * Next numeric suffix for callback service ids. It is read and incremented only inside
     * synchronized(counterLock), so concurrent createCallback calls each get a distinct value.
     */
    public static volatile long callbackCounter = 0L;
    /**
     * Descriptor returned by getRegistrarServiceInfo, built once in the static block with scope 3
     * and priority 1.
     */
    public static final ServiceDescriptor registrarServiceInfo;
    /**
     * Passed to the ServiceDescriptor constructor in createCallback, which then sets its own name,
     * scope, priority and type on the result. The static block sets scope 1 and priority 1 here.
     */
    public static final ServiceDescriptor defaultServiceInfo = new ServiceDescriptor();
    /**
     * Identifies the calling app. The transport bound to the current call through
     * ContextHolder.CURRENT wins, and only when none is bound does it fall back to this process's
     * own app id. registerService uses it to check system-service ownership, and the
     * record-storing paths use it to attribute records.
     */
    public static String getCallerAppId()
    {
        Transport transport = (Transport)ContextHolder.CURRENT.get();
        if(transport != null)
            return transport.getId();
        else
            return AppEnvironment.instance().getAppId();
    }
    /**
     * Runs once at class load, so both descriptors and the allowed channel set are ready before
     * any instance method runs.
     */
    static 
    {
        ServiceDescriptor info = new ServiceDescriptor();
        info.name = "amzn.reg";
        info.scope = 3;
        info.priority = 1;
        registrarServiceInfo = info;
        defaultServiceInfo.scope = 1;
        defaultServiceInfo.priority = 1;
        allowedChannels.add("inet");
        allowedChannels.add("cloud");
    }

    /**
     * Device store read by most query methods. The methods here that walk its devices map do so
     * inside synchronized(deviceRegistry).
     */
    public DeviceRepository deviceRegistry;
    public DiscoveryManager discoveryManager;
    /**
     * Holds the listener targets. Its short-named methods are called from shutdown,
     * notifyCallbacks, addListener, removeListener and whisperlinkConsumerInit.
     */
    public CallbackConnectionCache callbackRegistry;
    public MediaRouteHolder transportRegistry;

    // The SystemServices parsed from the whisperplay.xml
    public ConcurrentHashMap systemServices;
    
    // The set of Service Names for the registered system services from the whisperplay.xml
    public ConcurrentHashMap systemServiceNames;
    
    // The map of registered services which were registered by the client
    public ConcurrentHashMap registeredServices;   

    public ConcurrentHashMap serviceMap;

    // The map of ServiceId to the Service Record storing its info.
    public ConcurrentHashMap serviceRecords;

    // The set of pending service removals
    public HashSet pendingRemovals;    

    public EndpointDiscoveryService endpointDiscoveryService;

    /**
     * Set by start and cleared by shutdown, both under this object's monitor.
     * announceDiscoveryRecords reads it under the same monitor and does nothing while it is false.
     */
    public boolean started;

    /**
     * Launchers of services that start on demand, by service id; startAndWait waits on a
     * launcher's monitor until its service registers.
     */
    public final ConcurrentHashMap launchers = new ConcurrentHashMap();

    /**
     * Ids of services being launched; guarded by its own monitor.
     */
    public final HashSet startingServices = new HashSet();

    /**
     * The client version of each remote end that connected, by its connection info.
     */
    public final ConcurrentHashMap connectionVersions = new ConcurrentHashMap();

    /**
     * Explorer ids with timed searches turned on, each with whether only devices of the same
     * account count.
     */
    public final ConcurrentHashMap timedSearches = new ConcurrentHashMap();

    /**
     * Remembers the client version reported by a remote end. A null remote or version is ignored,
     * and a second call for the same remote replaces the stored version.
     */
    public final void recordConnection(app.discovery.client.ConnectionInfo remote, String clientVersion)
    {
        if(remote != null && clientVersion != null)
            connectionVersions.put(remote, clientVersion);
    }

    /**
     * Turns on timed searches on the given explorers; the filter is not used.
     */
    public final void enableTimedSearches(Object filter, List explorerIds, boolean sameAccountOnly) throws SearchException
    {
        // A null list is rejected before anything is stored. For a list, sameAccountOnly is stored
        // against each id, so an id listed twice or enabled again keeps the latest flag.
        if(explorerIds == null)
            throw new SearchException("No explorers given for timed searches");
        for(Iterator iterator = explorerIds.iterator(); iterator.hasNext();)
            timedSearches.put(iterator.next(), Boolean.valueOf(sameAccountOnly));
    }

    /**
     * Forgets a service both as a record and as a service of the local device. It is called from
     * onListenerRemoved with the listener's service name and from whisperlinkConsumerInit for
     * matching ids.
     */
    public final void removeServiceCallback(String serviceId)
    {
        // Remove from the services
        serviceRecords.remove(serviceId);
        // Remove from device.
        DeviceRepository repository = deviceRegistry;
        String localKey = Logger.localDeviceKey();
        // Readers of devices in this class lock on the repository, so updates take the same
        // lock.
        synchronized(repository)
        {
            repository.getRecord(localKey).removeService(serviceId);
        }
    }

    @Override
    public final synchronized void initialize()
    {
    }

    /**
     * Start the service discovery. Once called, the explorers are started.
     */
    @Override
    public final synchronized void start()
    {
        started = true;
        // Explorers are started while this object's monitor is held, so a concurrent shutdown or
        // announcement waits until startExplorers returns.
        discoveryManager.startExplorers();
    }

    /**
     * Stops the service, clearing the service records, the transports and the callbacks.
     */
    @Override
    public final synchronized void shutdown()
    {
        Logger.i(TAG, "Stopping Register Service", null);
        // This method does not stop the explorers; stopDiscovery does that.
        started = false;
        serviceRecords.clear();
        transportRegistry.reset();
        callbackRegistry.s();
    }

    /**
     * Returns all the device and services, including its own device and all internal services.
     * @return list of DeviceWithServices
     */
    @Override
    public final ArrayList getAllDeviceServices() {
        // The list is built inside the repository lock, so callers get a snapshot of all records,
        // the local device included, that later additions or removals of records do not change.
        DeviceRepository repository = deviceRegistry;
        ArrayList devices;
        synchronized(repository) {
            devices = new ArrayList();
            for (DeviceRecord record : (Collection<DeviceRecord>) repository.devices.values()) {
                devices.add(new DeviceWithServices(record.getDevice(), record.getServices()));
            }
        }
        return devices;
    }

    @Override
    public final EventHandler getEventHandler()
    {
        // A new handler is built on each call and pointed at this registrar through its iface
        // field.
        EventHandlerImpl handler = new EventHandlerImpl(2);
        handler.iface = this;
        return handler;
    }

    @Override
    public final Object getServiceObject()
    {
        return this;
    }

    @Override
    public final Class[] getSupportedInterfaces()
    {
        return (new Class[] {
            ListenerCallback.class, DiscoveryCallback.class
        });
    }

    @Override
    public final ServiceDescriptor getRegistrarServiceInfo()
    {
        return registrarServiceInfo;
    }

    /**
     * Starts a service exchange with a device learned from an incoming connection. The device must
     * be non-null, carry a uuid and have exactly one route; each rejected case records its own
     * metric and a warning, then stops. The route's channel picks the explorer, and the exchange
     * runs on the DiscoveryManager_SvcExchng task queue rather than on the caller's thread.
     */
    public final void processDeviceFromConnection(Device device, String appId) {
        Explorer explorer = null;
        if (device == null) {
            Logger.recordMetric("DEVICE_FROM_CONNECTION_NULL", 1, 1.0);
            Logger.w("DiscoveryManager", "Remote device is null", null);
        } else if (device.uuid == null) {
            Logger.recordMetric("DEVICE_FROM_CONNECTION_NO_UUID", 1, 1.0);
            Logger.w("DiscoveryManager", "Remote device has no UUID", null);
        } else if (device.routeCount() == 0) {
            Logger.recordMetric("DEVICE_FROM_CONNECTION_NO_ROUTES", 1, 1.0);
            Logger.w("DiscoveryManager", "Remote device has no routes :" + device.uuid, null);
        } else if (device.routeCount() != 1) {
            Logger.recordMetric("DEVICE_FROM_CONNECTION_MULTIPLE_ROUTES", 1, 1.0);
            Logger.w("DiscoveryManager", "Remote device has multiple routes :" + Logger.describeDevice(device), null);
        } else {
            // With exactly one route, the first key of routes is the channel the device was
            // reached on.
            String channel = (String) device.routes.keySet().iterator().next();
            HashSet explorers = DiscoveryManager.getExplorersForChannel(channel);
            // When no explorer serves the channel, only an info log is written and no task is
            // queued.
            if (explorers.size() == 0) {
                Logger.i("DiscoveryManager",
                        "Could not process device found from connection as channel :" + channel
                        + " is not related to any explorer.", null);
            } else {
                // On inet prefer the mdns explorer when several explorers share the channel.
                if (explorers.size() > 1 && "inet".equals(channel)) {
                    Iterator iterator = explorers.iterator();
                    // The loop keeps the first explorer whose id is mdns; if none matches, it ends
                    // holding the last explorer iterated. Example: explorers a, mdns, b in
                    // iteration order give mdns, while a, b give b.
                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        explorer = (Explorer) iterator.next();
                    } while (!"mdns".equals(explorer.getId()));
                } else {
                    // For any other channel, or for a single explorer, the first explorer the set
                    // yields is used.
                    explorer = (Explorer) explorers.iterator().next();
                }
                TaskQueue.submit("DiscoveryManager_SvcExchng",
                        new ServiceExchangeTask(discoveryManager, device, explorer, appId, channel));
            }
        }
    }

    @Override
    public final void onListenerRemoved(CallbackTarget remote)
    {
        // The listener's service name is used as the service id to drop.
        removeServiceCallback(remote.service.name);
    }

    @Override
    public final void clearExternalDevices() {
        Logger.d("DiscoveryManager", "clearExternalDevices()", null);
        DeviceRepository repository = (DeviceRepository) discoveryManager.repository;
        synchronized (repository) {
            // Keep only the local device.
            String localKey = Logger.localDeviceKey();
            // The local record is taken out before the clear and put back after, all under the
            // repository lock, so code that locks the repository never sees the map without it.
            DeviceRecord localRecord = (DeviceRecord) repository.devices.remove(localKey);
            repository.devices.clear();
            repository.devices.put(localKey, localRecord);
        }
        // Each explorer's own discovered list is cleared after the lock is released, and ids with
        // no explorer are skipped.
        for (String explorerId : (ArrayList<String>) DiscoveryManager.getExplorerIds()) {
            Explorer explorer = DiscoveryManager.getExplorer(explorerId);
            if (explorer != null) {
                explorer.clearDiscoveredDevices();
            }
        }
    }

    /**
     * Builds the discovery response for getDeviceInfo and getDeviceInfoForUuid. On success the
     * local device and the full device list are filled, and type chooses, through
     * StateHelper.stateOf, where the remote device comes from. Any failure, including the
     * SearchException for a missing cached device, is rethrown unchanged through sneakyThrow, so
     * checked exceptions escape although this method declares none.
     */
    public final DiscoveryResponse buildDeviceInfo(int type, String uuid)
    {
        try
        {
            DiscoveryResponse deviceInfo = new DiscoveryResponse();
            Device local = Logger.localDevice();
            deviceInfo.mode = 0;
            deviceInfo.isSet[0] = true;
            deviceInfo.localDevice = local;
            Device remote = null;
            // getDeviceInfo passes 2 and getDeviceInfoForUuid passes 1. A state other than 0 or 1
            // leaves remoteDevice null.
            switch(StateHelper.stateOf(type))
            {
            default:
                break;

            case 0:
                // Case 0 looks the uuid up through getDevice, which throws SearchException when
                // the uuid is unknown.
                remote = getDevice(uuid);
                break;

            case 1:
                // Case 1 reads the announcer's device cache instead, holding the monitor of its b
                // field, and builds a new Device from the entry. An absent uuid becomes a
                // SearchException.
                com.facebook.internal.DeviceCache deviceCache = (com.facebook.internal.DeviceCache) ((com.facebook.DiscoveryStore) discoveryManager.announcer).deviceCache;
                synchronized(deviceCache.b)
                {
                    DeviceEntry entry = (DeviceEntry) ((HashMap) deviceCache.a_5).get(uuid);
                    if(entry != null)
                        remote = new Device(entry.device);
                }
                if(remote == null)
                    throw new SearchException(StringHelpers.concat("No device in DM2 with uuid=", uuid));
                break;

            }
            deviceInfo.remoteDevice = remote;
            deviceInfo.devices = deviceRegistry.getAllDevicesWithAllServices();
            return deviceInfo;
        }
        catch(Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final DiscoveryResponse getDeviceInfo(String uuid)
    {
        return buildDeviceInfo(2, uuid);
    }

    @Override
    public final DiscoveryResponse getDeviceInfoForUuid(String uuid)
    {
        return buildDeviceInfo(1, uuid);
    }

    /**
     * Returns the devices with the services exposed to this device.
     */
    @Override
    public final ArrayList getDeviceServiceList()
    {
        DeviceRepository repository = deviceRegistry;
        ArrayList deviceServices;
        synchronized(repository) {
            deviceServices = new ArrayList();
            for (Map.Entry entry : (Set<Map.Entry>) repository.devices.entrySet()) {
                // Devices for which getExposedDevice returns null are left out. Each kept device's
                // services pass through filterServices for that device, all under the repository
                // lock.
                Device device = repository.getExposedDevice(entry);
                if (device != null) {
                    ArrayList services = ((DeviceRecord) entry.getValue()).getServices();
                    deviceServices.add(new DeviceWithServices(device, DeviceRepository.filterServices(device, services)));
                }
            }
        }
        return deviceServices;
    }

    /**
     * Returns the app id owning the given service.
     */
    @Override
    public final String getServiceAppId(String serviceId) throws SearchException
    {
        // systemServices is checked first. The record stored at registration is consulted only
        // otherwise, and an id in neither map raises SearchException.
        ParsedService parsedService = (ParsedService) systemServices.get(serviceId);
        if (parsedService != null) {
            return parsedService.appId;
        }
        ServiceRecord serviceRecord = (ServiceRecord) serviceRecords.get(serviceId);
        if (serviceRecord == null) {
            throw new SearchException(StringHelpers.concat("Unable to get AppId for service: ", serviceId));
        }
        return serviceRecord.appId;
    }

    /**
     * Removes the service callbacks and the connection callbacks belonging to the given app.
     */
    @Override
    public final void whisperlinkConsumerInit(String appId)
    {
        Logger.d(TAG, "whisperlinkConsumerInit: " + appId, null);
        // Matching is by substring: an id is removed when it contains appId anywhere, so appId app
        // also matches myapp.svc. Removing entries while walking the ConcurrentHashMap key set is
        // allowed because its iterators are weakly consistent.
        for (Iterator iterator = serviceRecords.keySet().iterator(); iterator.hasNext();) {
            String serviceId = (String) iterator.next();
            if (serviceId.contains(appId)) {
                Logger.d(TAG, "Cleaning up callback with id :".concat(serviceId), null);
                removeServiceCallback(serviceId);
            }
        }
        Logger.i(TAG, "Removing all callbacks for app=" + appId, null);
        CallbackConnectionCache registry = callbackRegistry;
        Logger.d("CallbackConnectionCache", "removing device callbacks for: " + appId, null);
        // When isWildcard holds for appId, no connection callbacks are touched. Otherwise the keys
        // of b are copied to a list before the loop, each key containing appId is passed to B, and
        // all of this happens under the write lock of the ReentrantReadWriteLock in field a. That
        // lock is released in finally even if B throws.
        if (!Logger.isWildcard(appId)) {
            ReentrantReadWriteLock lock = (ReentrantReadWriteLock) registry.a;
            lock.writeLock().lock();
            try {
                for (String key : new ArrayList<String>(((HashMap<String, ?>) registry.b).keySet())) {
                    if (key.contains(appId)) {
                        registry.B(key);
                    }
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * Check with all the active callbacks if this service is registered with them or not. If yes
     * then notify each of them with the service event.   
     * @param handler - The service event.
     */
    public final synchronized void notifyCallbacks(final CallbackHandler handler)
    {
        // Takes the current target set from v and hands each target, with the same handler, to x.
        // Running under this object's monitor keeps it from interleaving with the fan-out in
        // invokeServiceRemovedCallback.
        Set callbackInfoSet = callbackRegistry.v();
        Logger.d(TAG, "Invoke callback, number of callbacks=" + callbackInfoSet.size(), null);
        CallbackTarget callbackInfo;
        for(Iterator iterator = callbackInfoSet.iterator(); iterator.hasNext(); callbackRegistry.x(callbackInfo, handler))
            callbackInfo = (CallbackTarget)iterator.next();

    }

    /**
     * Applies a network change to discovery. The announcer's d list is rebuilt from the event
     * while the monitor of e is held, every explorer is told about the event, and each channel
     * judged lost is reported to the verifier's onChannelLost.
     */
    public final void onNetworkEvent(NetworkState event)
    {
        Logger.d("DiscoveryManager", "onNetworkEvent " + event.toString(), null);
        HashSet lostChannels = new HashSet<>();
        Collection explorers = DiscoveryManager.getAllExplorers();
        com.facebook.DiscoveryStore manager2 = (com.facebook.DiscoveryStore) discoveryManager.announcer;
        Logger.d("DiscoveryManager2", "onNetworkEvent: " + event, null);
        synchronized (manager2.e) {
            ((ArrayList) manager2.d).clear();
            // With cloud unavailable, both inet and cloud are added; with cloud available but inet
            // down, only inet is added. With both available, the list stays empty before b runs.
            if (!event.cloudAvailable) {
                ((ArrayList) manager2.d).add("inet");
                ((ArrayList) manager2.d).add("cloud");
            } else if (!event.inetAvailable) {
                ((ArrayList) manager2.d).add("inet");
            }
            manager2.b();
        }
        for (Explorer explorer : (Collection<Explorer>) explorers) {
            explorer.onNetworkEvent(event);
            String channel = explorer.getChannel();
            // A cloud, inet or bt explorer counts as lost when its matching availability flag is
            // false, and an explorer on any other channel is always counted. Example: inet down
            // and cloud up adds inet, plus the channel of any explorer outside those three.
            if ("cloud".equals(channel) ? !event.cloudAvailable
                    : "inet".equals(channel) ? !event.inetAvailable
                    : "bt".equals(channel) ? !event.bluetoothAvailable : true) {
                // Channels are collected in a set, so several explorers on one lost channel cause
                // one onChannelLost call.
                lostChannels.add(explorer.getChannel());
            }
        }
        for (String channel : (HashSet<String>) lostChannels) {
            ((ChannelWatcher) discoveryManager.verifier).onChannelLost(channel);
        }
    }

    /**
     * Returns all the relevant services for this device.
     * @param device
     * @return List<ServiceDescriptor>
     */
    @Override
    public final List getServicesForDevice(Device device)
    {
        // Services come from the repository for that uuid, and a remote device gets them filtered
        // by filterServices.
        List<ServiceDescriptor> allServices = deviceRegistry.listServices(device.uuid);
        if (!Logger.isLocal(device))
        {
            return DeviceRepository.filterServices(device, allServices);
        }
        
        // For now local, include all the registered services.
        allServices.addAll(registeredServices.values());
        // The registered services are appended to the list that listServices returned, and that
        // same list is what the caller gets.
        return allServices;
    }

    @Override
    public final void verifyConnectivity(ArrayList devices) {
        // Any Exception from the check is logged and swallowed, so callers never see it.
        try {
            discoveryManager.checkDevices(devices);
        } catch (Exception e) {
            Logger.e(TAG, "Exception in Connectivity Verifier", e);
        }
    }

    /**
     * Returns the list of devices having the flag filtered on them.
     */
    @Override
    public final ArrayList getDevices(ServiceFilter serviceFilter)
    {
        // A null filter becomes a DefaultServiceFilter built with null, and its fields then drive
        // the flags below.
        if (serviceFilter == null)
        {
            serviceFilter = new DefaultServiceFilter(null);
        }
        
        // Inactive devices and services are left out only when isSet[0] and allServices are both
        // true; in every other case includeInactive is true. Example: isSet[0] true with
        // allServices false gives includeInactive true.
        boolean getActive = serviceFilter.isSet[0] && serviceFilter.allServices;
        
        DeviceRepository repository = deviceRegistry;
        String serviceId = serviceFilter.serviceId;
        boolean includeInactive = !getActive;
        ArrayList devices;
        synchronized (repository)
        {
            devices = new ArrayList();
            for (Map.Entry entry : (Set<Map.Entry>) repository.devices.entrySet())
            {
                DeviceRecord record = (DeviceRecord) entry.getValue();
                Device device = record.findDevice(includeInactive);
                if (device == null)
                {
                    continue;
                }
                // When isWildcard holds for serviceId, every found device is listed without a
                // service check.
                if (Logger.isWildcard(serviceId))
                {
                    devices.add(device);
                    continue;
                }
                ServiceDescriptor service = record.findService(serviceId, includeInactive);
                // Otherwise a device is listed only if it has the service and the service is
                // accessible at the access level computed between that device and the local
                // device.
                if (service != null && Logger.isAccessible(service, Logger.getAccessLevel(device, Logger.localDevice())))
                {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    public final synchronized void announceDiscoveryRecords()
    {
        Logger.d(TAG, "announce discovery records: started=" + started + ",force=false", null);
        if (started)
        {
            discoveryManager.announceRecords();
        }
    }

    /**
     * Return all the registered explorers.
     */
    @Override
    public final ArrayList getExplorers()
    {
        return DiscoveryManager.getExplorerIds();
    }

    /**
     * Registers the service on the given channels.
     */
    @Override
    public final ServiceDescriptor registerService(ServiceDescriptor serviceDesc, ArrayList channelName) throws SearchException
    {
        // Checks run in order: a null descriptor, a name taken by a system service, a
        // callback-style name, then security. The first failure throws SearchException and nothing
        // is stored.
        if(serviceDesc == null)
            throw new SearchException("Cannot register null service description");
        if(systemServiceNames.containsKey(serviceDesc.name))
            throw new SearchException("Cannot register taken system service names. Service name :" + serviceDesc.name);
        if(Logger.isCallbackService(serviceDesc))
            throw new SearchException("Cannot register service with callback name. Service name :" + serviceDesc.name);
        // The condition is type != 0 || (scope not in 0 to 2), since && binds tighter than ||.
        // Example: type 0 with scope 1 needs nothing, while type 0 with scope 3, or any nonzero
        // type, needs the SecurityFeature on the SDK core.
        if(serviceDesc.type != 0 || serviceDesc.scope != 0 && serviceDesc.scope != 1 && serviceDesc.scope != 2)
        {
            if(!WhisperLinkSdk.getCore().hasFeature(SecurityFeature.class))
                throw new SearchException("Security not supported, cannot register service requiring Security");
        }
        // A name found in systemServices can only be registered by the app that owns it there. The
        // caller's descriptor is then replaced by the parsed one, which is what gets stored and
        // returned.
        if(systemServices.containsKey(serviceDesc.name))
        {
            ParsedService parsedService = (ParsedService)systemServices.get(serviceDesc.name);
            String requestorAppId = getCallerAppId();
            if(requestorAppId == null || !requestorAppId.equals(parsedService.appId))
                throw new SearchException("Can't register service, caller registering the service is different from the service parsed from whisperplay.xml");
            serviceDesc = parsedService.toServiceDescriptor();
            storeServiceRecord(channelName, serviceDesc, parsedService.appId);
            // notifyAll wakes any thread waiting on the parsed service's monitor. The record is
            // stored before this, so a woken waiter can already find it.
            synchronized(parsedService)
            {
                parsedService.notifyAll();
            }
        } else
        {
            // Client services get an owner tag and are also kept in registeredServices, which
            // getServicesForDevice adds for the local device.
            serviceDesc.owner = Logger.attachOwner(serviceDesc.owner, "RegistrarService");
            registeredServices.put(serviceDesc.name, serviceDesc);
            storeServiceRecord(channelName, serviceDesc, getCallerAppId());
        }
        // Callers should use the returned descriptor, since for system services it is not the one
        // passed in.
        return serviceDesc;
    }

    /**
     * Deregister the service from local and notify the callbacks.
     * @param serviceDes
     */
    @Override
    public final void deregisterService(ServiceDescriptor serviceDes)
    {
        // Only an error is logged when the local device or the descriptor is null, and system
        // services are left in place.
        Device localDevice = Logger.localDevice();
        if(localDevice != null && serviceDes != null)
        {
            String sid = serviceDes.name;
            Logger.i(TAG, "Trying to deRegister " + sid, null);
            if(systemServiceNames.containsKey(sid))
            {
                Logger.d(TAG, "Don't deregister system service=" + sid, null);
            } else
            {
                // pendingRemovals is a HashSet, so it is changed only inside its own monitor.
                synchronized(pendingRemovals)
                {
                    pendingRemovals.remove(sid);
                }
                registeredServices.remove(sid);
                ServiceRecord serviceRecord = (ServiceRecord)serviceRecords.remove(sid);
                Logger.d(TAG, "remove service from discovery manager, sid=" + sid, null);
                // Callbacks are notified only when a record existed, so deregistering an unknown
                // name notifies no one.
                if(serviceRecord != null)
                    notifyCallbacks(new TaggedPayload(0, localDevice, serviceRecord));
            }
        } else
        {
            Logger.e(TAG, "Invalid service input for registerServiceInternal. localDevice: "
                    + (localDevice == null ? "nullDevice" : localDevice.uuid)
                    + ", description : "
                    + (serviceDes == null ? "nullDescription" : serviceDes.name), null);
        }
    }

    /**
     * Records a service for later lookups by getServiceAppId and getServiceChannel. The name is
     * the key, so storing the same name again replaces the earlier record, and the channels list
     * is kept by reference, not copied.
     */
    public final void storeServiceRecord(List channels, ServiceDescriptor serviceDes, String appId)
    {
        Logger.i(TAG, Concatenator.concat("Registering service ", serviceDes.name, " from package ", appId), null);
        ConcurrentHashMap records = serviceRecords;
        String name = serviceDes.name;
        boolean canonicalMemory = false;
        // memory is flagged when any listed channel equals memory exactly. Example: inet, memory
        // sets it and inet, bt does not; getServiceChannel then tries the memory channel first.
        for(Iterator iterator = channels.iterator(); iterator.hasNext();)
        {
            if(((String)iterator.next()).equals("memory"))
            {
                canonicalMemory = true;
                break;
            }
        }

        ServiceRecord record = new ServiceRecord();
        record.descriptor = serviceDes;
        record.channels = channels;
        record.memory = canonicalMemory;
        record.appId = appId;
        records.put(name, record);
    }

    @Override
    public final CallbackTarget createCallback(String name, String appId, int scope, short priority, int type)
    {
        // Creates a callback service for appId. A unique id is generated, the descriptor is stored
        // as a service record under the caller's app id and added to the local device, and a
        // target pointing at the local device is returned with appId set.
        String sid;
        ArrayList registrations = new ArrayList();
        registrations.add(appId);
        ServiceDescriptor descriptor = new ServiceDescriptor(defaultServiceInfo);
        StringBuilder sb = new StringBuilder("wlink_cb_");
        long myCounter;
        // Reading and bumping the counter under counterLock gives each call its own number.
        synchronized(counterLock)
        {
            myCounter = callbackCounter;
            callbackCounter = myCounter + 1L;
        }
        // Example: counter 7 and name player give wlink_cb_7_player, and when isWildcard holds for
        // name the id is just wlink_cb_7.
        sid = sb.append(myCounter).append((Logger.isWildcard(name) ? "" : StringHelpers.concat("_", name))).toString();
        descriptor.name = sid;
        descriptor.scope = scope;
        boolean[] isSet = descriptor.isSet;
        isSet[0] = true;
        descriptor.priority = priority;
        isSet[3] = true;
        descriptor.type = type;
        isSet[1] = true;
        storeServiceRecord(registrations, descriptor, getCallerAppId());
        Device local = Logger.localDevice();
        deviceRegistry.addService(descriptor, local);
        CallbackTarget remote = new CallbackTarget(descriptor, Logger.localDevice());
        remote.appId = appId;
        return remote;
    }

    @Override
    public final void addListener(CallbackTarget listenerDescription) {
        try {
            // Only IllegalArgumentException from the registry is caught and logged; other
            // exceptions reach the caller.
            callbackRegistry.m(listenerDescription, counterLock, ListenerCallback.class);
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, "Illegal add listener argument: " + Logger.describe(listenerDescription)
                    + " Reason:" + e.getMessage(), null);
        }
    }

    @Override
    public final void removeListener(CallbackTarget remote) {
        try {
            callbackRegistry.A(remote);
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, "Illegal remove listener argument: " + Logger.describe(remote) + " Reason:" + e.getMessage(), null);
        }
    }

    @Override
    public final ArrayList getConnectedDevices()
    {
        return deviceRegistry.getAllDevices();
    }

    @Override
    public final void associateDataExporter(ServiceDescriptor serviceDes, ArrayList dataProvidingList)
    {
        DataExporterStore datastore = DataExporterStore.getInstance();
        Logger.i("RegistrarStore", "Associate data exporter :" + serviceDes, null);
        // The null check comes after the log line, so a null argument is still logged before the
        // IllegalArgumentException.
        if (dataProvidingList == null || serviceDes == null)
        {
            throw new IllegalArgumentException("Data Provider or Data Exporter cannot be null");
        }
        // Two maps are filled: the exporter to its provider list, and each provider back to the
        // exporter. removeDataExporter uses the first map to undo both.
        datastore.providersByExporter.put(serviceDes, dataProvidingList);
        for (String provider : (ArrayList<String>) dataProvidingList)
        {
            Logger.i("RegistrarStore", "Adding data provider :" + provider, null);
            datastore.exportersByProvider.put(provider, serviceDes);
        }
    }

    @Override
    public final void removeDataExporter(ServiceDescriptor serviceDes)
    {
        DataExporterStore datastore = DataExporterStore.getInstance();
        Logger.i("RegistrarStore", "removeDataExporter :" + serviceDes, null);
        HashMap providersByExporter = datastore.providersByExporter;
        // The provider mappings are removed first, then the exporter entry. An exporter that was
        // never added, or was removed already, has none.
        List<String> providers = (List<String>) providersByExporter.get(serviceDes);
        if (providers != null)
        {
            for (String provider : providers)
            {
                datastore.exportersByProvider.remove(provider);
            }
        }
        providersByExporter.remove(serviceDes);
    }

    @Override
    public final ArrayList getServiceDescriptions(ServiceFilter serviceFilter)
    throws SearchException {
        Device device = serviceFilter.device;
        if (device == null)
        {
            throw new SearchException("Device cannot be null");
        }
        
        ArrayList services = new ArrayList(1); // in most cases, only return 1 service description

        String uuid = device.uuid;
        String serviceId = serviceFilter.serviceId;
        DeviceRepository repository = deviceRegistry;
        ServiceDescriptor service;
        synchronized (repository)
        {
            DeviceRecord record = repository.getRecord(uuid);
            // A missing or inactive device record yields no service. The lookup runs under the
            // repository lock, and logging happens after the lock is released.
            if (record != null && record.isActive())
            {
                service = record.getService(serviceId);
            }
            else
            {
                service = null;
            }
        }
        if (service == null)
        {
            Logger.d(TAG, Concatenator.concatBuilder("service can't be found on device=", uuid, ", sid=").append(serviceFilter.serviceId).toString(), null);
        }
        else
        {
            services.add(service);
        }
        // The list holds at most one descriptor and is empty, not null, when nothing matched.
        return services;
    }

    @Override
    public final Device getDevice(String remoteId)
    throws SearchException {
        // true is passed as the second argument to getDevice, as shouldInvokeCallback also does,
        // and a null result becomes a SearchException.
        Device device = deviceRegistry.getDevice(remoteId, true);
        if(device == null)
            throw new SearchException(StringHelpers.concat("No device found with the input uuid=", remoteId));
        return device;
    }

    /**
     * Opens a transport to a locally registered service, and an unknown id logs an error and
     * returns null. A record flagged memory tries the memory channel first; otherwise, or when
     * that channel is absent, the record's channels are tried in order. The transport comes from
     * getSecureTransport when the descriptor type has SUPPORTS_MEMORY and from getTransport
     * otherwise.
     */
    public final Transport getServiceChannel(String serviceId)
    {
        Transport trans = null;
        ServiceRecord serviceRecord = (ServiceRecord)serviceRecords.get(serviceId);
        if(serviceRecord == null)
        {
            Logger.e(TAG, "Service Id is not registered :" + serviceId, null);
            return null;
        }
        Channel internalChannel = null;
        if(serviceRecord.memory)
        {
            internalChannel = WhisperLinkSdk.getCore().getChannel(null, "memory");
            if(internalChannel == null)
                internalChannel = null;
        }
        if(internalChannel == null)
        {
            // The listed channels are looked up in turn until one is found. For channels
            // ["inet", "bt"], "bt" is used only when "inet" is not there.
            for(Iterator iterator = serviceRecord.channels.iterator(); internalChannel == null && iterator.hasNext(); internalChannel = WhisperLinkSdk.getCore().getChannel(null, (String)iterator.next()));
        }
        Logger.d(TAG, "Obtained internal channel :".concat(internalChannel.getChannelId()), null);
        ServiceDescriptor serviceDesc = serviceRecord.descriptor;
        if(Logger.hasFlag(serviceDesc.type, ServiceFlags.SUPPORTS_MEMORY))
            trans = internalChannel.getSecureTransport(0, serviceId);
        else
            trans = internalChannel.getTransport(0, serviceId);
        if(!(trans instanceof LocalTransport))
        {
            Logger.d(TAG, "Wrapping internal transport for: " + serviceDesc, null);
            boolean needsSecurity = Logger.hasFlag(serviceDesc.type, ServiceFlags.NEEDS_SECURITY);
            boolean securitySupported = WhisperLinkSdk.getCore().hasFeature(SecurityFeature.class);
            if(needsSecurity && securitySupported)
            {
                java.util.Objects.requireNonNull(WhisperLinkSdk.getCore().getFeature(SecurityFeature.class));
                throw null;
            } else
            {
                // When the descriptor does not need security, or security is not supported, the
                // non-local transport is wrapped in a WrappedTransport.
                trans = new WrappedTransport(trans, null, null, null, null, true, null, null, true, null, 0, null, null, null);
            }
        }
        return trans;
    }

    @Override
    public final void searchAll(ServiceDescriptor context, ArrayList channels)
    throws SearchException {
        Iterator channelIter = channels.iterator();
        while (channelIter.hasNext()) {
            String channel = (String)channelIter.next();
        }
        // searchAll always passes replaceAlreadyDiscovered as true.
        searchExplorers(context, channels, true);
    }

    @Override
    public final void searchExplorers(ServiceDescriptor service, List discoveryTypes, boolean replaceAlreadyDiscovered)
            throws SearchException {
        try {
            // Explorer failures arrive as IllegalStateException. With a given list of types this
            // becomes a SearchException; with null types, meaning a full search, the failure is
            // only logged and the call returns normally.
            DiscoveryManager.searchExplorers(discoveryTypes, replaceAlreadyDiscovered);
        } catch (IllegalStateException e) {
            if (discoveryTypes != null) {
                throw new SearchException("Search for all devices on explorers failed", e);
            }
            Logger.i(TAG, "Full search on SearchAll that ran into a problem on an individual explorer: " + e.getMessage(), null);
        }
    }

    @Override
    public final void cancelSearch(ArrayList discoveryTypes)
            throws SearchException {
        try {
            DiscoveryManager.cancelSearch(discoveryTypes);
        } catch (IllegalStateException e) {
            throw new SearchException("Fail to cancel search on explorers", e);
        }
    }

    @Override
    public final void setDiscoverable(boolean discoverable, int i, ArrayList explorers)
            throws SearchException {
        Logger.d(TAG, "set discoverable=" + discoverable
                + ", explorers=" + String.valueOf(explorers == null ? null : new HashSet(explorers)), null);
        try {
            // A null explorer list means all registered explorer ids. Both directions build tasks
            // the same way and differ only in the flag and the label.
            if (discoverable) {
                DiscoveryManager.runTasks(DiscoveryManager.discoverabilityTasks(
                        explorers == null ? DiscoveryManager.getExplorerIds() : explorers, true), "Start discoverable");
            } else {
                DiscoveryManager.runTasks(DiscoveryManager.discoverabilityTasks(
                        explorers == null ? DiscoveryManager.getExplorerIds() : explorers, false), "Stop discoverable");
            }
        }
        catch (IllegalStateException e) {
            throw new SearchException("Fail to change discoverability of the explorers", e);
        }
    }

    public final void invokeServiceRemovedCallback(Explorer explorer, ServiceDescriptor serviceDescription, Device device) {
        // Each missing argument is named in the log, so a null explorer and device give " Explorer
        // Device", and nothing is dispatched.
        if (explorer == null || serviceDescription == null || device == null) {
            StringBuffer error = new StringBuffer();
            if (explorer == null) { error.append(" Explorer"); }
            if (serviceDescription == null) { error.append(" Description"); }
            if (device == null) { error.append(" Device"); }
            Logger.e(TAG, "Illegal arguments to serviceLost:" + error.toString(), null);
            return;
        }
        String explorerName = explorer.getId();
        if (explorerName == null) {
            Logger.e(TAG,
                    "Invalid service input for invokeServiceRemovedCallback. device: " + device.uuid
                    + ", description : " + serviceDescription.name, null);
        } else {
            // Device, descriptor and explorer id are packed into one object that is passed to
            // every target that passes the check.
            com.facebook.internal.DeviceCache ni = new com.facebook.internal.DeviceCache();
            ni.a_5 = device;
            ni.b = serviceDescription;
            ni.c = explorerName;

            String uuid = device.uuid;
            String name = serviceDescription.name;

            // Runs under this object's monitor, as notifyCallbacks does, so two fan-outs never
            // interleave. shouldInvokeCallback depends only on uuid and name, so it gives the same
            // answer for every target.
            synchronized (this) {
                for (CallbackTarget target : (Set<CallbackTarget>) callbackRegistry.v()) {
                    if (!shouldInvokeCallback(uuid, name)) {
                        Logger.d(TAG, "Registrar callback skipped, callback=" + Logger.describe(target)
                                + " for device :" + uuid, null);
                        continue;
                    }
                    callbackRegistry.x(target, ni);
                }
            }
        }
    }

    /**
     * For services starting with "amzn.aiv" the removed callback is skipped while the device
     * still has a route on one of the allowed channels (inet or cloud).
     *
     * @param uuid
     * @param sid
     * @return whether the callback should be invoked
     */
    public final boolean shouldInvokeCallback(String uuid, String sid) {
        if (!sid.startsWith("amzn.aiv"))
            return true;    // always invoke callback for the service other than amzn.aiv.* 
        
        // Example: routes bt and cloud give false because cloud is allowed, while routes bt alone,
        // no routes or an unknown device give true.
        boolean shouldInvoke = true;
        HashSet hackedChannelList = allowedChannels;

        Device device;
        try {
            // A SearchException from the lookup is logged and treated as a missing device, which
            // lets the callback run.
            device = ((DeviceRepository) discoveryManager.repository).getDevice(uuid, true);
        } catch (SearchException e) {
            Logger.w(TAG, "Exception when attempting to get the latest device and invoke hacked callback :" + e.getMessage(), null);
            device = null;
        }
        
        if (device == null || device.routeCount() == 0)
        {
            return shouldInvoke;
        }
        else
        {
            Iterator channelIter = device.routes.keySet().iterator();
            while (channelIter.hasNext())
            {
                String channelId = (String) channelIter.next();
                if (hackedChannelList.contains(channelId))
                {
                    shouldInvoke = false;
                    break;
                }
            }
        }
        return shouldInvoke;
    }

    /**
     * Stops every non-null explorer and catches any Throwable, so one failing explorer does not
     * prevent the rest from being stopped. It then sets the announcer's d list to inet and cloud,
     * the same content a network event with cloud down produces, runs b, and finally calls stopAll
     * on the verifier.
     */
    public final void stopDiscovery() {
        Logger.d(TAG, "stop discovery", null);
        Logger.d("DiscoveryManager", "Stopping explorers", null);
        for (Explorer explorer : (Collection<Explorer>) DiscoveryManager.getAllExplorers()) {
            if (explorer != null) {
                try {
                    explorer.stop();
                } catch (Throwable e) {
                    Logger.d("DiscoveryManager", "Fail to stop the explorer", e);
                }
            }
        }
        com.facebook.DiscoveryStore manager2 = (com.facebook.DiscoveryStore) discoveryManager.announcer;
        Logger.i("DiscoveryManager2", "stop", null);
        synchronized (manager2.e) {
            ((ArrayList) manager2.d).clear();
            ((ArrayList) manager2.d).add("inet");
            ((ArrayList) manager2.d).add("cloud");
            manager2.b();
        }
        ((ChannelWatcher) discoveryManager.verifier).stopAll();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown as
        // is. Callers write throw sneakyThrow(x) only so the compiler treats the statement as
        // ending the method.
        throw (T) thrown;
    }
}
