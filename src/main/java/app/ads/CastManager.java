/*
 * Singleton that finds a cast route for the TV chosen in DeviceManager, starts a session on it and
 * loads media there. startRouteDiscovery registers CastRouteCallback, whose route events reach
 * handleRouteChange, and a route whose device address matches the stored device becomes
 * selectedRoute. playMedia and castMirror load at once when remoteMediaClient is set; otherwise
 * they park the request in the pending fields and call startCastSession. The static appContext is
 * shared by every instance method and by CastMediaLoadCallback, and each getInstance call replaces
 * it.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;

import util.NetworkUtils;
import app.media.CastRouter;
import app.media.Route;
import app.media.RouteSelector;

public final class CastManager {
    public static Context appContext;

    public Route selectedRoute;
    public RemoteMediaClient remoteMediaClient;
    public boolean pendingPlay;
    public String pendingTitle;
    public String pendingContentType;
    public String pendingUrl;
    public boolean pendingLoad;
    public boolean sessionStarting;

    public static CastManager instance;

    public CastRouter mediaRouter;
    public CastRouteCallback routeCallback;
    public RouteSelector selector;

    // Only the route whose device address matches the connected TV is kept.
    public static void handleRouteChange(CastManager castManager, Route route) {
        // Routes without a CastDevice in their extras are ignored, and the address match is a
        // plain string comparison against the stored device's IP text.
        CastDevice castDevice = CastDevice.getFromBundle(route.extras);
        if (castDevice != null) {
            String ip = castDevice.getInetAddress().getHostAddress();
            DeviceManager deviceManager = DeviceManager.getInstance(appContext);
            if (deviceManager.device != null && deviceManager.device.getIpAddress().equals(ip)) {
                // release() nulls selectedRoute and the parked request, so it must run before the new
                // route is assigned, and the request that a starting session still plays is kept.
                String title = castManager.pendingTitle, type = castManager.pendingContentType, url = castManager.pendingUrl;
                // Because release also removes the route callback, no further route events arrive
                // after the first match until discovery is started again.
                castManager.release();
                castManager.selectedRoute = route;
                castManager.pendingTitle = title;
                castManager.pendingContentType = type;
                castManager.pendingUrl = url;
            }
        }
    }

    public static CastManager getInstance(Context ctx) {
        // Overwritten on every call, even when the instance already exists, so each caller's
        // context replaces the one before it.
        appContext = ctx;
        if (instance == null) {
            instance = new CastManager();
            instance.pendingPlay = false;
            instance.pendingLoad = false;
            instance.sessionStarting = false;
        }
        return instance;
    }

    public void startCastSession() {
        // sessionStarting stays true until release, so repeated play requests made before the
        // session is up start only one session.
        if (selectedRoute == null || sessionStarting) {
            return;
        }
        sessionStarting = true;
        // Called with a context first, so the shared cast context exists before the no-argument
        // getSharedInstance on the next line.
        CastContext.getSharedInstance(appContext).getSessionManager().addSessionManagerListener(new org.chromium.net.MultiRoleHolder(this));
        SessionManager sessionManager = CastContext.getSharedInstance().getSessionManager();
        Route route = this.selectedRoute;
        // Starts a session on the selected route without showing a toast
        Intent intent = new Intent();
        intent.putExtra("CAST_INTENT_TO_CAST_ROUTE_ID_KEY", route.id);
        intent.putExtra("CAST_INTENT_TO_CAST_DEVICE_NAME_KEY", route.name);
        intent.putExtra("CAST_INTENT_TO_CAST_NO_TOAST_KEY", true);
        sessionManager.startSession(intent);
    }

    public void playMedia(String title, String type, String url) {
        if (remoteMediaClient != null) {
            MediaMetadata metadata = new MediaMetadata();
            metadata.putString(MediaMetadata.KEY_TITLE, title);
            MediaInfo mediaDetails = new MediaInfo.Builder(url).setStreamType(1).setContentType(type).setMetadata(metadata).build();
            remoteMediaClient.load(new MediaLoadRequestData.Builder().setMediaInfo(mediaDetails).build()).setResultCallback(new CastMediaResultCallback(1));
            return;
        }
        // pendingPlay marks a parked direct play, while castMirror sets pendingLoad for a parked
        // mirror. Both share the three pending fields, so a newer parked request overwrites an
        // older one.
        pendingPlay = true;
        pendingTitle = title;
        pendingContentType = type;
        pendingUrl = url;
        startCastSession();
    }

    public void startRouteDiscovery() {
        mediaRouter = CastRouter.getInstance(appContext);
        routeCallback = new CastRouteCallback(this);

        // Built once and kept until release nulls it, so the next discovery rebuilds it. The
        // single cast control category goes both into the selector's list and into its bundle.
        if (selector == null) {
            try {
                String receiver = CastMediaControlIntent.categoryForCast("CC1AD845");
                ArrayList<String> list = new ArrayList<>();
                if (receiver == null) {
                    throw new IllegalArgumentException("category must not be null");
                }

                if (!list.contains(receiver)) {
                    list.add(receiver);
                }

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("controlCategories", list);
                this.selector = new RouteSelector(list, bundle);
            } catch (IllegalArgumentException ignored) {
            }
        }

        mediaRouter.addCallback(selector, routeCallback, 1);
    }

    // Shows a placeholder image first; the real media is loaded once that succeeds.
    public void castMirror(String title, String contentType, String url) {
        if (remoteMediaClient != null) {
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("WARMUP_BROADCAST"));
            MediaMetadata metadata = new MediaMetadata();
            metadata.putString(MediaMetadata.KEY_TITLE, "Screen Mirroring");
            // The receiver fetches this image from port 8080 on this device's local address.
            MediaInfo mediaDetails = new MediaInfo.Builder("http://" + NetworkUtils.getLocalIpAddress() + ":8080/appicon.png").setStreamType(1).setContentType("image/png").setMetadata(metadata).build();
            remoteMediaClient.load(new MediaLoadRequestData.Builder().setMediaInfo(mediaDetails).build())
                    .setResultCallback(new CastMediaLoadCallback(this, title, contentType, url));
        } else {
            pendingLoad = true;
            pendingTitle = title;
            pendingContentType = contentType;
            pendingUrl = url;
            startCastSession();
        }
    }

    public void release() {
        // State is cleared only when a router was set up; before discovery starts, a call changes
        // nothing, sessionStarting included.
        if (mediaRouter != null) {
            if (routeCallback != null) {
                mediaRouter.removeCallback(routeCallback);
            }
            routeCallback = null;
            selector = null;
            mediaRouter = null;
            selectedRoute = null;
            pendingTitle = null;
            pendingContentType = null;
            pendingUrl = null;
            sessionStarting = false;
        }
    }
}
