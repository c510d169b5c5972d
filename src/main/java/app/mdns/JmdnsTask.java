/*
 * Runnable that carries one opcode and the MediaRouteHolder it acts on. run dispatches on the
 * opcode: 0 tears down JmDNS, 1 searches, 2 cancels the search and drops the transport from the
 * registrar, 3 clears the cache, and any other value calls c() on the listener state. Each branch
 * first checks the holder's extra flag and, while it is false, only logs, so these calls do
 * nothing until the manager is marked running.
 */
package app.mdns;

import app.registrar.DeviceRepository;
import app.registrar.RegistrarService;
import app.registrar.Transport;
import app.mediaroute.MediaRouteHolder;
import app.support.AppUtils;
import app.util.Logger;

import java.io.IOException;

public final class JmdnsTask implements Runnable {
    public final int opcode;
    public final MediaRouteHolder target;

    public JmdnsTask(MediaRouteHolder manager, int opCode) {
        this.opcode = opCode;
        this.target = manager;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                this.stopJmdns();
                break;
            case 1: {
                MediaRouteHolder manager1 = this.target;
                if (!manager1.extra) {
                    Logger.error("JmdnsManager", "Out of Order search call. This should not happen", null);
                    break;
                }

                ((MdnsManager) manager1.payload).search();
                break;
            }
            case 2: {
                MediaRouteHolder manager2 = this.target;
                if (!manager2.extra) {
                    Logger.error("JmdnsManager", "Out of Order stopSearch call. This should not happen", null);
                    break;
                }

                MdnsManager mdnsManager = (MdnsManager) manager2.payload;
                mdnsManager.cancelSearch();
                // After cancelling, the registrar entry keyed by the transport's name is removed,
                // and callbacks are notified with a DeviceRepository built from the transport and
                // 1.
                RegistrarService registrarService = (RegistrarService) mdnsManager.discoveryManager.registrar;
                registrarService.getClass();
                Transport transport = mdnsManager.transport;
                String transportName = transport.getName();
                registrarService.serviceMap.remove(transportName);
                registrarService.notifyCallbacks(new DeviceRepository(transport, 1));
                break;
            }
            case 3: {
                MediaRouteHolder manager3 = this.target;
                if (!manager3.extra) {
                    Logger.error("JmdnsManager", "Out of Order clearDiscoveredCache call. This should not happen", null);
                    break;
                }

                ((MdnsManager) manager3.payload).clearCache();
                break;
            }
            // Opcode 4 from JmdnsExplorer.pause lands here, as does any unknown opcode.
            default: {
                MediaRouteHolder manager4 = this.target;
                if (!manager4.extra) {
                    Logger.error("JmdnsManager", "Out of Order clearCacheForDiscoveryManager2 call. This should not happen", null);
                    break;
                }

                JmdnsServiceListener serviceListener = ((MdnsManager) manager4.payload).serviceListener;
                // Holds the listener object's own monitor while calling c() on its state.
                synchronized (serviceListener) {
                    serviceListener.manager.c();
                }
                break;
            }
        }

    }

    /**
     * Order matters: listeners are cleared first, then services are unregistered and JmDNS is
     * closed, and only then are the fields nulled, since detachListeners reads transport,
     * discoveryManager and callback before they are set to null.
     */
    private void stopJmdns() {
        // Verify if the previous state was running
        if (!this.target.extra) {
            Logger.info("JmdnsManager", "Ignoring stop, already stopped.", null);
            return;
        }

        // Stopping the Jmdns manager
        ((MdnsManager) this.target.payload).statusListener = null;
        ((MdnsManager) this.target.payload).searchListener = null;

        // A failure to unregister is logged and teardown continues to close.
        try {
            ((MdnsManager) this.target.payload).jmdns.unregisterAllServices();
        } catch(Exception exception) {
            Logger.error("JmdnsManager", "failed unregistering service", exception);
        }

        // Only IOException is caught; reset still runs in the finally block, but any other
        // exception skips the remaining steps and leaves extra true.
        try {
            Logger.info("JmdnsManager", "Stopping JMDNS", null);
            ((MdnsManager) this.target.payload).jmdns.close();
        } catch (IOException io) {
            Logger.error("JmdnsManager", "Failed to stop JMDNS", io);
            Logger.recordMetric("JMDNS_STOP_FAILURE", 1, 1.0);
        } finally {
            ((MdnsManager) this.target.payload).reset();
        }

        AppUtils.detachListeners(
                ((MdnsManager) this.target.payload).transport,
                ((MdnsManager) this.target.payload).discoveryManager,
                ((MdnsManager) this.target.payload).callback);
        ((MdnsManager) this.target.payload).clearCache();
        ((MdnsManager) this.target.payload).jmdns = null;
        ((MdnsManager) this.target.payload).discoveryManager = null;
        ((MdnsManager) this.target.payload).helper = null;
        ((MdnsManager) this.target.payload).callback = null;
        JmdnsServiceListener serviceListener = ((MdnsManager) this.target.payload).serviceListener;
        synchronized (serviceListener) {
            serviceListener.manager.c();
        }

        // Marks the manager stopped, so later opcodes log out-of-order errors and a second stop
        // returns at the guard above.
        this.target.extra = false;
    }
}
