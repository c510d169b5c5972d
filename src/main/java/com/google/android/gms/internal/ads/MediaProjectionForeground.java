package com.google.android.gms.internal.ads;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Foreground start of the mirroring service on API 29+, where the service must say that it
 * captures the screen.
 */
public final class MediaProjectionForeground {
    private MediaProjectionForeground() {
    }

    public static void start(Service service, Notification notification) {
        service.startForeground(100, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }
}
