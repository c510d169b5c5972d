/*
 * Result handler for media loads: mode 1 comes from CastManager.playMedia and mode 0 from the
 * second mirroring load, and neither mode changes any state.
 */
package app.ads;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

public final class CastMediaResultCallback implements ResultCallback {
    public final int mode;

    public CastMediaResultCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onResult(Result result) {
        RemoteMediaClient.MediaChannelResult mediaChannelResult = (RemoteMediaClient.MediaChannelResult) result;
        if (this.mode != 0) {
            mediaChannelResult.getStatus().isSuccess();
        }
    }
}
