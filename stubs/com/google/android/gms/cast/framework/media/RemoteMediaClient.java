/*
 * Stand-in for Google Cast (Play services cast framework), which is not served: a plain
 * replacement that lets the app run. The Cast device it talks to is a stand-in too: a session
 * starts at once, and a media load fetches the media's URL as a receiver would and succeeds, on
 * the main thread, only when that answers 200 (CastRouteProvider finds the devices).
 */
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Plays media on the session's device. As a receiver would, the stand-in device fetches the
 * media's URL; the load succeeds only when that answers 200.
 */
public class RemoteMediaClient {
    /** Every media that was loaded (its URL answered 200), in order. */
    public final ArrayList<MediaInfo> loaded = new ArrayList<>();

    public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
        MediaInfo media = request.getMediaInfo();
        // set on the main thread, as the result is given there once the fetch is done
        ArrayList<ResultCallback<? super MediaChannelResult>> callbacks = new ArrayList<>();
        // Works when called from any thread, where the Cast SDK's load must be called on the main
        // thread.
        Handler main = new Handler(Looper.getMainLooper());
        // the request reaches the device after the caller's current work, as over the network
        main.post(() -> new Thread(() -> {
            int code = fetch(media.getContentId());
            main.post(() -> {
                if (code == 200) loaded.add(media);
                // 2100: the load failed
                MediaChannelResult result = () -> new Status(code == 200 ? Status.SUCCESS : 2100);
                for (ResultCallback<? super MediaChannelResult> callback : callbacks) callback.onResult(result);
            });
        }, "Cast receiver").start());
        return new PendingResult<MediaChannelResult>() {
            @Override
            public void setResultCallback(ResultCallback<? super MediaChannelResult> callback) {
                // A callback set after the answer has come is never called here, where a Play
                // services PendingResult still delivers a ready result to it.
                callbacks.add(callback);
            }
        };
    }

    /** GETs url as the receiver's player would, reading all of a 200 answer; its status, or -1. */
    public static int fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            int code = c.getResponseCode();
            if (code == 200) {
                try (InputStream in = c.getInputStream()) {
                    in.readAllBytes();
                }
            }
            System.out.println("[Cast receiver] fetched " + url + ": " + code);
            return code;
        } catch (IOException e) {
            System.out.println("[Cast receiver] fetch " + url + " failed: " + e);
            return -1;
        }
    }

    public MediaInfo getMediaInfo() {
        return loaded.isEmpty() ? null : loaded.get(loaded.size() - 1);
    }

    public interface MediaChannelResult extends Result {
    }
}
