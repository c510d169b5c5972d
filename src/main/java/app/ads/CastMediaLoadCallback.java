/*
 * Second stage of mirroring: once the placeholder image has loaded on the receiver, it loads the
 * real media kept in this callback through the same remote client, then broadcasts
 * UPDATE_LAST_FRAME. A failed placeholder load ends the sequence with no further load and no
 * broadcast.
 */
package app.ads;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

public final class CastMediaLoadCallback implements ResultCallback {
    public final String contentType;
    public final String url;
    public final CastManager castManager;
    public final String title;

    public CastMediaLoadCallback(CastManager castManager, String title, String contentType, String url) {
        this.castManager = castManager;
        this.title = title;
        this.contentType = contentType;
        this.url = url;
    }

    @Override // com.google.android.gms.common.api.ResultCallback
    public final void onResult(Result result) {
        if (((RemoteMediaClient.MediaChannelResult) result).getStatus().isSuccess()) {
            MediaMetadata mediaMetadata = new MediaMetadata();
            // This key string is the cast library's title key, the same one playMedia sets through
            // KEY_TITLE.
            mediaMetadata.putString("com.google.android.gms.cast.metadata.TITLE", this.title);
            MediaInfo build = new MediaInfo.Builder(this.url).setStreamType(1).setContentType(this.contentType).setMetadata(mediaMetadata).build();
            PendingResult<RemoteMediaClient.MediaChannelResult> load = this.castManager.remoteMediaClient.load(new MediaLoadRequestData.Builder().setMediaInfo(build).build());
            load.setResultCallback(new CastMediaResultCallback(0));
            // Sent right after the request is issued, before its result is known; that result goes
            // to CastMediaResultCallback in mode 0.
            LocalBroadcastManager.getInstance(CastManager.appContext).sendBroadcast(new Intent("UPDATE_LAST_FRAME"));
        }
    }
}
