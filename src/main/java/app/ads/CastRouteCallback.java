/*
 * Forwards both new and changed routes from the cast router to CastManager.handleRouteChange after
 * the base handling. A route is therefore checked again whenever its details change, not only when
 * it first appears.
 */
package app.ads;

import app.media.CastRouter;
import app.media.Route;
import app.media.RouterCallback;

public final class CastRouteCallback extends RouterCallback {
    public final CastManager castManager;

    public CastRouteCallback(CastManager castManager) {
        this.castManager = castManager;
    }

    @Override
    public final void onRouteAdded(CastRouter router, Route route) {
        super.onRouteAdded(router, route);
        CastManager.handleRouteChange(this.castManager, route);
    }

    @Override
    public final void onRouteChanged(CastRouter router, Route route) {
        super.onRouteChanged(router, route);
        CastManager.handleRouteChange(this.castManager, route);
    }
}
