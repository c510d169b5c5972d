/*
 * On each broadcast, resets the service's lastFrameTime to zero and stamps the frame holder's
 * lastUpdate with the current time. It locks the holder so the stamp cannot interleave with other
 * code that synchronizes on it.
 */
package streaming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartavio.tclremote.services.StreamingService;

import app.http.HttpConstants;

/**
 * Hears UPDATE_LAST_FRAME (the TV has started showing the stream): the next captured frame is
 * taken at once and the current one is sent again, so the TV shows the screen without waiting.
 */
public final class LastFrameReceiver extends BroadcastReceiver {
    public final StreamingService service;

    public LastFrameReceiver(StreamingService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.lastFrameTime = 0;
        HttpConstants holder = service.frameHolder;
        // When frameHolder is null, only the frame time is reset.
        if (holder != null) {
            synchronized (holder) {
                holder.lastUpdate[0] = System.currentTimeMillis();
            }
        }
    }
}
