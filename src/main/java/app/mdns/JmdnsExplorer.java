/*
 * Network transport that drives its mDNS manager by posting tasks to TaskQueue. getManager lazily
 * builds one MediaRouteHolder whose payload is an MdnsManager and whose extra flag starts false;
 * JmdnsTask treats that flag as the running state and only logs calls made while it is false.
 * attach stores the discovery listener and callback and then starts, and network events start or
 * stop the transport. The Transport calls post these JmdnsTask opcodes: stop 0, start 3, reset 1,
 * close 2, pause 4.
 */
package app.mdns;

import app.discovery.DiscoveryManager2;
import app.discovery.client.Device;
import app.discovery.client.DiscoveryCallback;
import app.discovery.client.StreamSession;
import app.discovery.client.ServiceDescriptor;
import app.registrar.DeviceRepository;
import app.registrar.RegistrarService;
import app.registrar.Transport;
import app.mediaroute.MediaRouteHolder;
import app.net.task.BackgroundTask2;
import app.sdk.WhisperLinkSdk;
import app.task.ManagerTask;
import app.util.Logger;
import app.discovery.util.NetworkState;
import app.util.TaskQueue;

import android.content.Context;

public final class JmdnsExplorer implements Transport
{
    public final Context context;
    /**
     * Set true in the constructor; while it is false, stop and startIfEnabled only log.
     */
    public volatile boolean enabled;
    public volatile DiscoveryManager2 discoveryListener;
    public MediaRouteHolder manager;
    public volatile DiscoveryCallback serviceListener;

    public JmdnsExplorer(Context context)
    {
        this.enabled = true;
        this.context = context;
        // Calling getClass() here only forces a NullPointerException if the SDK instance or its
        // config is null.
        WhisperLinkSdk.getInstance().config.getClass();
        this.enabled = true;
    }

    @Override // app.registrar.Transport
    public final synchronized void stop() {
        if (this.enabled) {
            MediaRouteHolder manager = getManager();
            // Opcode 0 runs JmdnsTask.stopJmdns, which returns early if the manager is not
            // running.
            TaskQueue.post("JmdnsManager_stop", new JmdnsTask(manager, 0));
        } else {
            Logger.debug("JmdnsExplorer", "JmdnsExplorer is not enabled - stop ignored.", null);
        }
    }

    @Override // app.registrar.Transport
    public final String getName() {
        return "mdns";
    }

    @Override
    public final void onStatusChanged(NetworkState networkEvent) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onNetworkEvent ");
        stringBuilder.append(networkEvent.toString());
        Logger.debug("JmdnsExplorer", stringBuilder.toString(), null);
        if (networkEvent.connected) {
            this.startIfEnabled();
        } else {
            this.stop();
        }
    }

    @Override
    public final synchronized void start() {
        MediaRouteHolder manager = this.getManager();
        manager.getClass();
        // Opcode 3 clears the discovered cache; the start task itself is posted by startIfEnabled,
        // from attach or a connect event.
        TaskQueue.post("JmdnsManager_clrCache", new JmdnsTask(manager, 3));
    }

    @Override
    public final void reset() {
        MediaRouteHolder manager = this.getManager();
        manager.getClass();
        TaskQueue.post("JmdnsManager_srch", new JmdnsTask(manager, 1));
    }

    @Override
    public final void close() {
        MediaRouteHolder manager = this.getManager();
        manager.getClass();
        TaskQueue.post("JmdnsManager_stopSrch", new JmdnsTask(manager, 2));
    }

    @Override
    public final void pause() {
        MediaRouteHolder manager = this.getManager();
        manager.getClass();
        TaskQueue.post("JmdnsManager_clrCacheDM2", new JmdnsTask(manager, 4));
    }

    @Override
    public final void resume() {
        MediaRouteHolder manager = this.getManager();
        Device localDevice = Logger.localDevice();
        manager.getClass();
        // Both tasks take values read now, so the local device and service are captured at resume
        // time, not when the tasks run.
        TaskQueue.post("JmdnsManager_rstSrch", new BackgroundTask2(26, manager, localDevice));
        MediaRouteHolder manager2 = this.getManager();
        ServiceDescriptor localService = Logger.localService();
        manager2.getClass();
        TaskQueue.post("JmdnsManager_addDR", new BackgroundTask2(27, manager2, localService));
    }

    @Override
    public final String getId()
    {
        return "inet";
    }

    /**
     * Listeners are stored before startIfEnabled so the start task captures them; flush also
     * depends on discoveryListener being set here first.
     */
    @Override
    public final void attach(DiscoveryManager2 listener, StreamSession discoveryCallback) {
        this.discoveryListener = listener;
        this.serviceListener = discoveryCallback;
        this.startIfEnabled();
    }

    @Override
    public final void flush()
    {
        // Throws NullPointerException if attach has not yet set discoveryListener.
        RegistrarService registrarService = (RegistrarService)this.discoveryListener.registrar;
        registrarService.getClass();
        registrarService.notifyCallbacks(new DeviceRepository(this, 0));
    }

    /**
     * Reads both listener fields under this lock and passes them into ManagerTask opcode 12; a
     * connect event that arrives before attach passes nulls.
     */
    public final synchronized void startIfEnabled() {
        if (this.enabled) {
            MediaRouteHolder manager = this.getManager();
            DiscoveryManager2 discoveryManager = this.discoveryListener;
            DiscoveryCallback callback = this.serviceListener;
            manager.getClass();
            TaskQueue.post("JmdnsManager_start", new ManagerTask(manager, 12, discoveryManager, callback));
            return;
        }

        Logger.debug("JmdnsExplorer", "JmdnsExplorer is not enabled. Skipping start", null);
    }

    /**
     * Synchronized so that concurrent callers share one holder; the MdnsManager is given this
     * explorer at construction.
     */
    public final synchronized MediaRouteHolder getManager()
    {
        if (this.manager == null) {
            MediaRouteHolder holder = new MediaRouteHolder(4);
            holder.payload = new MdnsManager(holder, this.context, this);
            holder.extra = false;
            this.manager = holder;
        }
        return this.manager;
    }
}
