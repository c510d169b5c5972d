/*
 * Holds one process-wide list and decides how to start a channel on the device at a given IP.
 * launchChannel scans the list for an id containing "742896": if found, it starts that channel
 * through DeviceManager and requests screen-capture permission from the system; if not, it posts a
 * launch request to the device with that content id and shows a dialog. The same list also serves
 * as the AnimatableValue keyframe list, so its elements are cast to Keyframe there and to RokuApp
 * in launchChannel.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.media.projection.MediaProjectionManager;

import com.facebook.internal.ClickAction;
import com.gartavio.tclremote.MirroringActivity;

import java.util.ArrayList;
import java.util.List;

import app.main.MultiFacade;
import app.roku.RokuApp;
import http.DiscardingCallback;
import http.HttpClient;
import http.HttpRequestBuilder;
import http.RequestBody;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;

public final class RokuManager implements AnimatableValue {

    public static volatile RokuManager instance;
    /**
     * Overwritten on every getInstance call, even after the instance exists.
     */
    public static Context appContext;
    public List channels;

    public static RokuManager getInstance(Context context) {
        appContext = context;
        // Double-checked locking: instance is volatile, so another thread sees either null or a
        // manager whose list is already set.
        if (instance == null) {
            synchronized (RokuManager.class) {
                if (instance == null) {
                    // The list is set before the instance is published
                    RokuManager manager = new RokuManager();
                    manager.channels = new ArrayList();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * Reads element 0, so an empty channel list throws here. That element's isStatic() decides
     * between PointKeyframeAnimation and PathKeyframeAnimation.
     */
    @Override
    public BaseKeyframeAnimation createAnimation() {
        List nodes = this.channels;
        if (((Keyframe) nodes.get(0)).isStatic()) {
            return new PointKeyframeAnimation(nodes);
        }
        return new PathKeyframeAnimation(nodes);
    }

    @Override
    public List getKeyframes() {
        return channels;
    }

    @Override
    public boolean isStatic() {
        // True only for exactly one element that is itself static; an empty list gives false
        // without reading element 0.
        return channels.size() == 1 && ((Keyframe) channels.get(0)).isStatic();
    }

    public void launchChannel(Activity activity, String ip, MultiFacade mediator) {
        boolean channelInstalled = false;
        // Unchecked cast, so an element that is not a RokuApp throws ClassCastException here; the
        // loop does not stop at the first match.
        for (RokuApp channel : (List<RokuApp>) channels) {
            if (channel.id.contains("742896")) {
                channelInstalled = true;
            }
        }
        // When no channel id contains "742896", it sends an asynchronous empty-body POST to
        // launch/11 with that contentId, then shows the dialog on the UI thread.
        if (!channelInstalled) {
            DeviceManager.getInstance(appContext).getClass();
            HttpClient client = new HttpClient();
            // An empty byte array with a null media type gives a zero-length POST body.
            RequestBody body = RequestBody.create(null, new byte[0]);
            HttpRequestBuilder builder = new HttpRequestBuilder();
            builder.url("http://" + ip + ":8060/launch/11?contentId=742896");
            builder.post(body);
            // The response goes to DiscardingCallback(7); the dialog is queued right away without
            // waiting for it.
            client.newCall(builder.build()).enqueue(new DiscardingCallback(7));
            activity.runOnUiThread(new DialogTask(this, ip, activity, mediator, 0));
        } else {
            DeviceManager.getInstance(appContext).startChannel(ip, "742896");
            // Assumes mediator.target is a ClickAction whose target is the MirroringActivity. Request code 10
            // identifies the screen-capture result.
            MirroringActivity ma = (MirroringActivity) ((ClickAction) mediator.target).target;
            ma.startActivityForResult(((MediaProjectionManager) ma.getSystemService("media_projection")).createScreenCaptureIntent(), MirroringActivity.CAPTURE_REQUEST);
        }
    }
}
