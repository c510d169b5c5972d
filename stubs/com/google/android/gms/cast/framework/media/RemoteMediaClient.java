/*
 * Stand-in for Google Cast (Play services cast framework), which is not served: a plain
 * replacement that lets the app run. The Cast device it talks to is a stand-in too: a session
 * starts at once, and a media load is kept and answered with success on the main thread.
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

import java.util.ArrayList;

/** Plays media on the session's device; the stand-in device keeps each load and reports success. */
public class RemoteMediaClient {
    /** Every media that was loaded, in order. */
    public final ArrayList<MediaInfo> loaded = new ArrayList<>();

    public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
        loaded.add(request.getMediaInfo());
        MediaChannelResult result = () -> new Status(Status.SUCCESS);
        return new PendingResult<MediaChannelResult>() {
            @Override
            public void setResultCallback(ResultCallback<? super MediaChannelResult> callback) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
            }
        };
    }

    public MediaInfo getMediaInfo() {
        return loaded.isEmpty() ? null : loaded.get(loaded.size() - 1);
    }

    public interface MediaChannelResult extends Result {
    }
}
