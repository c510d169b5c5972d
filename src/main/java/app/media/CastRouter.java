/*
 * Holds the one app-wide router and its callback records. The first getInstance call also builds
 * the shared RouteRegistry, and adding or removing callbacks starts or stops that registry's Cast
 * provider.
 */
package app.media;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * An app's media router: holds its callback records; the state shared by all routers is the
 * global RouteRegistry.
 */
public final class CastRouter {
    /**
     * Null until getInstance first runs; Route.isDefault allows for that.
     */
    public static RouteRegistry globalRouter;
    public final ArrayList<CallbackRecord> callbackRecords = new ArrayList<>();

    public static RouteRegistry getGlobalRouter() {
        return globalRouter;
    }

    /** The app's router. */
    public static CastRouter instance;

    public static synchronized CastRouter getInstance(Context context) {
        if (instance == null) {
            instance = new CastRouter();
            globalRouter = new RouteRegistry(context.getApplicationContext());
            // Held weakly, so the registry's list does not keep the router alive by itself.
            globalRouter.routers.add(new WeakReference<>(instance));
        }
        return instance;
    }

    /**
     * Registers callback for the routes that match selector, or updates its selector and flags
     * when it is registered already. The Cast provider looks for routes while callbacks are
     * registered.
     */
    public void addCallback(RouteSelector selector, RouterCallback callback, int flags) {
        CallbackRecord record = null;
        // Callbacks are matched by identity; the last match wins, though addCallback never adds
        // the same callback twice.
        for (CallbackRecord candidate : callbackRecords) {
            if (candidate.callback == callback) {
                record = candidate;
            }
        }
        if (record == null) {
            record = new CallbackRecord(this, callback);
            callbackRecords.add(record);
        }
        // A null selector becomes EMPTY, which matches no route.
        record.selector = selector != null ? selector : RouteSelector.EMPTY;
        record.flags = flags;
        // Called on every add, including an update of an already registered callback.
        globalRouter.castProvider.start();
    }

    public void removeCallback(RouterCallback callback) {
        // Walking backward keeps each removal from shifting entries that are not yet checked.
        for (int i = callbackRecords.size() - 1; i >= 0; i--) {
            if (callbackRecords.get(i).callback == callback) {
                callbackRecords.remove(i);
            }
        }
        // Stops the provider whenever no callbacks are left, even if this call removed nothing.
        if (callbackRecords.isEmpty()) {
            globalRouter.castProvider.stop();
        }
    }
}
