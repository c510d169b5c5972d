/*
 * Keeps the router state for the whole process. The Cast provider reports its routes through
 * publish, which adds, updates or removes Route objects in routes and posts one dispatcher message
 * per route. applySelection records the selected route and controller, and refreshSelectedRoute
 * falls back to the default route when the selected one is disabled. The default route belongs to
 * the system provider and is selected from construction, so fetchSelectedRoute only throws if
 * selectedRoute is later set to null.
 */
package app.media;

import android.content.Context;

import com.google.android.gms.cast.CastRouteProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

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
    /** The routes of the Cast provider, which the dispatcher tells the routers' callbacks of. */
    public final ArrayList<Route> routes = new ArrayList<>();
    public final DispatchHandler dispatcher;
    public final CastRouteProvider castProvider;
    public final ProviderRecord castProviderRecord;

    /**
     * Made once, on the main thread (the dispatcher runs there). The system provider's default
     * route is selected at start. On a phone the router finds the Cast route provider that Google
     * Play services installs; here the Cast stand-in's provider is it.
     */
    public RouteRegistry(Context context) {
        // publish, handed to the Cast provider below, posts through the dispatcher, so the
        // dispatcher is made before the provider.
        this.dispatcher = new DispatchHandler(this);
        // Its ProviderRecord wraps the system provider, so SystemRouteProvider.addRoute never
        // records this route.
        this.defaultRoute = new Route(new ProviderRecord(this.systemProvider), "DEFAULT_ROUTE", "DEFAULT_ROUTE");
        this.selectedRoute = this.defaultRoute;
        this.castProvider = new CastRouteProvider(context, this::publish);
        this.castProviderRecord = new ProviderRecord(this.castProvider);
    }

    /**
     * Takes the routes that the Cast provider found (on the main thread): a new one is added, one
     * found again is changed, one no longer found is removed, each told through the dispatcher.
     */
    public void publish(List<RouteDescriptor> descriptors) {
        // Starts as every known route; each route a descriptor matches is taken out, and what
        // remains was not reported this time.
        ArrayList<Route> gone = new ArrayList<>(this.routes);
        for (RouteDescriptor descriptor : descriptors) {
            Route route = null;
            for (Route known : this.routes) {
                // Matched on the provider's descriptor id, not on the router-wide id.
                if (known.descriptorId.equals(descriptor.id)) {
                    route = known;
                }
            }
            if (route == null) {
                route = new Route(this.castProviderRecord, descriptor.id, assignRouteId(this.castProviderRecord, descriptor.id));
                this.routes.add(route);
            }
            updateRoute(route, descriptor);
            // A route still in gone was known before, so it is posted as changed; otherwise it is
            // posted as added. Example: with A and B known and descriptors B and C, B is changed,
            // C is added, and A, left in gone, is removed below.
            this.dispatcher.postMessage(gone.remove(route) ? DispatchHandler.MSG_ROUTE_CHANGED : DispatchHandler.MSG_ROUTE_ADDED, route);
        }
        for (Route route : gone) {
            this.routes.remove(route);
            this.dispatcher.postMessage(DispatchHandler.MSG_ROUTE_REMOVED, route);
        }
    }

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
        // Only a disabled route is replaced; a null selectedRoute stays null.
        if (this.selectedRoute != null && !this.selectedRoute.enabled) {
            this.selectedRoute = this.defaultRoute;
        }
    }

    /**
     * The router-wide id of a provider's route.
     */
    public String assignRouteId(ProviderRecord provider, String descriptorId) {
        // The provider's full class name, a colon and the descriptor id, so two providers that use
        // the same descriptor id still get different ids.
        return provider.providerInstance.getClass().getName() + ":" + descriptorId;
    }

    /**
     * Makes route the selected route, controlled by controller; reason says why the previous one
     * was left, requested is the route that was asked for, memberRoutes the routes of a group.
     */
    public void applySelection(RouteRegistry registry, Route route, RouteController controller, int reason, Route requested, java.util.ArrayList<Object> memberRoutes) {
        // Writes to the registry passed in, which need not be this one.
        registry.selectedRoute = route;
        registry.selectedController = controller;
        // The members are replaced, not merged.
        route.updateMembers(memberRoutes);
    }

    /**
     * Takes a newer descriptor of route.
     */
    public void updateRoute(Route route, RouteDescriptor descriptor) {
        route.update(descriptor);
    }
}
