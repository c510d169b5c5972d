/*
 * When capture ends, clears the mirroring flag on the shared device manager first and then stops
 * the service, so anything that reads the flag sees mirroring off.
 */
package streaming;

import android.media.projection.MediaProjection;

import com.gartavio.tclremote.services.StreamingService;

import app.ads.DeviceManager;

/**
 * Hears the end of the screen capture (stopped by the user or the system): mirroring is over and
 * the service stops.
 */
public final class ProjectionCallback extends MediaProjection.Callback {
    public final StreamingService service;

    public ProjectionCallback(StreamingService service) {
        this.service = service;
    }

    @Override
    public void onStop() {
        DeviceManager.getInstance(service).mirroring = false;
        service.stopSelf();
    }
}
