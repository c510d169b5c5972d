/*
 * Delivers router events on the Handler's looper thread: what names the event, obj carries a
 * route, a pair of routes, a provider record or params, and arg1 carries a type code.
 * handleMessage first mirrors route events into the registry's system provider. It then gathers
 * the callback records of every router still reachable through its weak reference into
 * pendingRecords, and passes each record to dispatchRecord. dispatchRecord picks route, provider
 * or params handling from the high byte of what, and filters route events per record before
 * calling the callback.
 */
package app.media;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DispatchHandler extends Handler {
	/**
	 * The high byte of a code names its category; for example 262 & 0xff00 = 256, a route event,
	 * and 514 & 0xff00 = 512, a provider event.
	 */
	private static final int TYPE_MASK = 0xff00;
	private static final int TYPE_ROUTE = 256;
	private static final int TYPE_PROVIDER = 512;
	private static final int TYPE_PARAMS = 768;

	static final int MSG_ROUTE_ADDED = 257;
	static final int MSG_ROUTE_REMOVED = 258;
	static final int MSG_ROUTE_CHANGED = 259;
	private static final int MSG_VOLUME_CHANGED = 260;
	private static final int MSG_ROUTE_PRESENTATION_DISPLAY_CHANGED = 261;
	private static final int MSG_ROUTE_SELECTED = 262;
	private static final int MSG_ROUTE_UNSELECTED = 263;
	// Carries a pair of the newly selected route and the route it replaces.
	private static final int MSG_ROUTE_SELECTED_REPLACING = 264;

	private static final int MSG_ROUTER_PROVIDER_ADDED = 513;
	private static final int MSG_ROUTER_PROVIDER_REMOVED = 514;
	private static final int MSG_ROUTER_PROVIDER_CHANGED = 515;

	private static final int MSG_ROUTER_PARAMS_CHANGED = 769;

	// Record flag that lets route events pass regardless of the record's selector.
	private static final int CALLBACK_FLAG_UNFILTERED_EVENTS = 2;

	public final RouteRegistry router;
	/**
	 * Scratch list reused by every handleMessage call and emptied at its end.
	 */
	public final ArrayList<CallbackRecord> pendingRecords = new ArrayList<>();
	/**
	 * Routes added to the system provider by MSG_ROUTE_SELECTED_REPLACING, kept until a
	 * default-route selection during a pending transfer removes them.
	 */
	public final ArrayList<Route> pendingRoutes = new ArrayList<>();

	public DispatchHandler(RouteRegistry router) {
		this.router = router;
	}

	/**
	 * Only queues the message; the work happens later in handleMessage.
	 */
	public final void postMessage(int what, Object obj) {
		obtainMessage(what, obj).sendToTarget();
	}

	@Override
	public final void handleMessage(Message message) {
		var pendingCallbacks = pendingRecords;
		var what = message.what;
		var obj = message.obj;
		var typeCode = message.arg1;
		var router = this.router;
		// If the changed route has the same id as the selected one, the selection is refreshed
		// before any callback runs.
		if (what == MSG_ROUTE_CHANGED && router.fetchSelectedRoute().id.equals(((Route) obj).id)) {
			router.refreshSelectedRoute(true);
		}
		var tempPendingRoutes = pendingRoutes;
		// The system provider is updated before callbacks run, so callbacks see its new state.
		if (what == MSG_ROUTE_SELECTED_REPLACING) {
			Tuples.Pair pair = (Tuples.Pair) obj;
			Route route = (Route) pair.second;
			// Remembered so that a later selection of the default route can remove this route
			// again.
			tempPendingRoutes.add(route);
			router.systemProvider.addRoute(route);
			router.systemProvider.selectRoute(route);
		} else if (what == MSG_ROUTE_SELECTED) {
			Tuples.Pair pair = (Tuples.Pair) obj;
			Route route = (Route) pair.second;
			router.systemProvider.selectRoute(route);
			// The remembered routes are removed only when a transfer is pending and the newly
			// selected route is the default one; clearing the list afterwards stops them being
			// removed twice.
			if (router.pendingTransfer != null && route.isDefault()) {
				var j = tempPendingRoutes.size();
				for (var i = 0; i < j; i++) {
					router.systemProvider.removeRoute(tempPendingRoutes.get(i));
				}
				tempPendingRoutes.clear();
			}
		} else if (what == MSG_ROUTE_ADDED) {
			var route = (Route) obj;
			router.systemProvider.addRoute(route);
		} else if (what == MSG_ROUTE_REMOVED) {
			var route = (Route) obj;
			router.systemProvider.removeRoute(route);
		} else if (what == MSG_ROUTE_CHANGED) {
			var systemProvider = router.systemProvider;
			var route = (Route) obj;
			// Routes owned by the system provider itself need no record update.
			if (route.getProviderInstance() != systemProvider) {
				// A negative index means the system provider holds no record for this route, so
				// nothing is updated.
				var index = systemProvider.findRecordIndex(route);
				if (index >= 0) {
					systemProvider.updateRecord(systemProvider.records.get(index));
				}
			}
		}
		try {
			var providerCount = router.routers.size();
			// Walking from the end lets a cleared reference be removed without shifting the
			// indices still to be visited.
			while (--providerCount >= 0) {
				var provider = (CastRouter) ((WeakReference) router.routers.get(providerCount)).get();
				if (provider == null) {
					router.routers.remove(providerCount);
				} else {
					// Records from all routers are collected first, so the callbacks run against a
					// fixed list.
					pendingCallbacks.addAll(provider.callbackRecords);
				}
			}
			var callbackCount = pendingCallbacks.size();
			for (var i = 0; i < callbackCount; i++) {
				var record = pendingCallbacks.get(i);
				dispatchRecord(record, what, obj, typeCode);
			}
		} finally {
			// Runs even when a callback throws, so the next message starts with an empty list.
			pendingCallbacks.clear();
		}
	}

	/**
	 * Hands one event to one record's callback; obj must have the type that the category expects,
	 * or the cast fails.
	 */
	public static void dispatchRecord(CallbackRecord record, int what, Object obj, int typeCode) {
		var provider = record.provider;
		var code = what & TYPE_MASK;
		var callback = record.callback;
		Route route;
		if (code == TYPE_ROUTE) {
			Route oldRoute;
			var oldMediaRoute = what == MSG_ROUTE_SELECTED_REPLACING || what == MSG_ROUTE_SELECTED;
			if (oldMediaRoute) {
				var pair = (Tuples.Pair) obj;
				route = (Route) pair.second;
				oldRoute = (Route) pair.first;
			} else {
				route = (Route) obj;
				oldRoute = null;
			}
			var actualOldRoute = (what == MSG_ROUTE_SELECTED_REPLACING || what == MSG_ROUTE_SELECTED) ? (Route) ((Tuples.Pair) obj).first : null;
			if (route != null) {
				boolean filter;
				// A route event passes if the record asked for unfiltered events or the route
				// matches its selector; otherwise only the default-route case below can let it
				// through.
				if ((record.flags & CALLBACK_FLAG_UNFILTERED_EVENTS) != 0 || route.matchesSelector(record.selector)) {
					filter = true;
				} else {
					var router = CastRouter.getGlobalRouter();
					boolean supportDefaultRoute;
					if (router != null) {
						var params = router.params;
						supportDefaultRoute = params == null ? false : params.defaultRouteSupported;
					} else {
						supportDefaultRoute = false;
					}
					// A route counts as default here only when the global router's params support
					// default routes; a missing router or missing params gives false.
					var isDefaultRoute = supportDefaultRoute && route.isDefault();
					if (what == MSG_ROUTE_SELECTED) {
						// For example, with default routes supported, selecting the default route
						// with type code 3 after a non-default route reaches records whose
						// selector does not match.
						if (isDefaultRoute && typeCode == 3) {
							// Passes only when a previous route exists and was not a default one.
							if (actualOldRoute != null && !actualOldRoute.isDefault()) {
								filter = true;
							} else {
								filter = false;
							}
						} else {
							filter = false;
						}
					} else {
						filter = false;
					}
				}
				if (filter) {
					switch (what) {
						case MSG_ROUTE_ADDED:
							callback.onRouteAdded(provider, route);
							break;
						case MSG_ROUTE_REMOVED:
							callback.onRouteRemoved(provider, route);
							break;
						case MSG_ROUTE_CHANGED:
							callback.onRouteChanged(provider, route);
							break;
						case MSG_VOLUME_CHANGED:
							callback.onRouteVolumeChanged(provider, route);
							break;
						case MSG_ROUTE_PRESENTATION_DISPLAY_CHANGED:
							callback.onRoutePresentationDisplayChanged(provider, route);
							break;
						case MSG_ROUTE_SELECTED:
							callback.onRouteSelected(provider, route, typeCode, route);
							break;
						case MSG_ROUTE_UNSELECTED:
							callback.onRouteUnselected(provider, route, typeCode);
							break;
						case MSG_ROUTE_SELECTED_REPLACING:
							// The replaced route, taken from the pair's first element, is passed
							// as the last argument.
							callback.onRouteSelected(provider, route, typeCode, oldRoute);
							break;
					}
				}
			}
		} else if (code == TYPE_PROVIDER) {
			// Provider events carry a ProviderRecord in obj.
			var router = (ProviderRecord) obj;
			switch (what) {
				case MSG_ROUTER_PROVIDER_ADDED:
					callback.onProviderAdded(provider, router);
					break;
				case MSG_ROUTER_PROVIDER_REMOVED:
					callback.onProviderRemoved(provider, router);
					break;
				case MSG_ROUTER_PROVIDER_CHANGED:
					callback.onProviderChanged(provider, router);
					break;
			}
		} else if (code == TYPE_PARAMS) {
			// 769 is the only code handled in the params category; other codes in it are ignored.
			if (what == MSG_ROUTER_PARAMS_CHANGED) {
				var descriptor = (RouterParams) obj;
				callback.onRouterParamsChanged(provider, descriptor);
			}
		}
	}
}
