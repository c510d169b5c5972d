package app.media;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The process-wide router state: the routers that registered callbacks, the system provider, and
 * the selected and default routes.
 */
public final class RouteRegistry {
    public final ArrayList<WeakReference<CastRouter>> routers = new ArrayList<>();
    public final SystemRouteProvider systemProvider = new SystemRouteProvider();
    public RouterParams params;
    public Route selectedRoute;
    public Route defaultRoute;
    public Object pendingTransfer;
    /** The controller of the selected route, and the route and controller asked for but not yet
     * selected. */
    public RouteController selectedController;
    public Route pendingSelection;
    public RouteController pendingController;

    /**
     * The selected route; there is always one once the router has started.
     */
    public Route fetchSelectedRoute() {
        if (this.selectedRoute == null) {
            throw new IllegalStateException("There is no currently selected route.  The media router has not yet been fully initialized.");
        }
        return this.selectedRoute;
    }

    /**
     * Falls back to the default route when the selected route can no longer be used.
     */
    public void refreshSelectedRoute(boolean selectedRouteChanged) {
        if (this.selectedRoute != null && !this.selectedRoute.enabled) {
            this.selectedRoute = this.defaultRoute;
        }
    }

    /**
     * The router-wide id of a provider's route.
     */
    public String assignRouteId(ProviderRecord provider, String descriptorId) {
        return provider.providerInstance.getClass().getName() + ":" + descriptorId;
    }

    /**
     * Makes route the selected route, controlled by controller; reason says why the previous one
     * was left, requested is the route that was asked for, memberRoutes the routes of a group.
     */
    public void applySelection(RouteRegistry registry, Route route, RouteController controller, int reason, Route requested, java.util.ArrayList<Object> memberRoutes) {
        registry.selectedRoute = route;
        registry.selectedController = controller;
        route.updateMembers(memberRoutes);
    }

    /**
     * Takes a newer descriptor of route.
     */
    public void updateRoute(Route route, RouteDescriptor descriptor) {
        route.update(descriptor);
    }
}
