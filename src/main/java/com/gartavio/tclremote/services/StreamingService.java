/*
 * Runs screen mirroring as a foreground service. On start it posts a low-priority ongoing
 * notification and builds a MediaProjection from the result passed in the intent. The screen is
 * then mirrored into a 1920 by 1080 virtual display backed by an ImageReader on a background
 * thread. Arriving images are throttled to about 30 per second and turned into Bitmaps. Each
 * Bitmap goes either to a UrlUtils server or, for Android TV, to a frame holder served by a
 * ComponentHolder on port 8084. DeviceManager's Android TV flag chooses between those paths both
 * when starting and when stopping. stopCapture releases whatever was started and may be called
 * more than once.
 */
package com.gartavio.tclremote.services;

import app.core.ComponentHolder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applovin.impl.NotificationChannelApi26;
import com.google.android.gms.internal.ads.ForegroundServiceApi29;
import com.gartavio.tclremote.MainActivity;
import com.gartavio.tclremote.R;
import com.unity3d.services.ads.video.MirroringChannel;

import java.net.BindException;
import java.util.List;
import java.util.Map;

import app.ads.DeviceManager;
import app.ads.UrlUtils;

import notification.NotificationBuilder;

import app.http.HttpConstants;
import app.http.HtmlStreamWriter;

import streaming.ChannelSetup;
import streaming.LastFrameReceiver;
import streaming.ProjectionCallback;

public class StreamingService extends Service implements ImageReader.OnImageAvailableListener {
    /**
     * Density of the real display, read at start and given to the virtual display.
     */
    public int densityDpi;
    public VirtualDisplay virtualDisplay;
    public ImageReader imageReader;
    public MediaProjection mediaProjection;
    /**
     * Reused only for padded frames; allocated at the padded width on the first padded image and
     * kept afterwards.
     */
    public Bitmap cachedBitmap;
    /**
     * Frame shared on the Android TV path; writes lock on it so the frame and its timestamp change
     * together.
     */
    public HttpConstants frameHolder;
    public Handler handler;
    /**
     * Background thread whose looper runs the projection callback and the image callbacks, keeping
     * bitmap work off the main thread.
     */
    public HandlerThread handlerThread;
    public LastFrameReceiver frameReceiver;
    /**
     * Port of the ComponentHolder server on the Android TV path; the other path uses
     * DeviceManager.MIRROR_PORT.
     */
    public final int port = 8084;
    /**
     * Time in milliseconds of the last frame passed on. It starts at 0, so the first image always
     * passes the throttle.
     */
    public long lastFrameTime = 0;
    public UrlUtils mjpegServer;
    public ComponentHolder server;

    public StreamingService() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The service is started, not bound; returning null means clients cannot bind to it.
        return null;
    }

    public final Bitmap toBitmap(Image image) {
        Bitmap bitmap = null;
        if (image != null && image.getPlanes().length != 0) {
            Image.Plane plane = image.getPlanes()[0];
            // Padding is the pixels per buffer row minus the visible width. Example: a 7808-byte
            // row stride at 4 bytes per pixel is 1952 pixels, so a 1920-wide frame carries 32
            // pixels of padding.
            int rowPadding = (plane.getRowStride() / plane.getPixelStride()) - image.getWidth();
            if (rowPadding > 0) {
                int height = image.getHeight();
                if (this.cachedBitmap == null) {
                    // The bitmap must be as wide as the padded row because copyPixelsFromBuffer
                    // fills it in order from the buffer, without skipping the padding.
                    this.cachedBitmap = Bitmap.createBitmap(image.getWidth() + rowPadding, height, Bitmap.Config.ARGB_8888);
                }
                bitmap = this.cachedBitmap;
            } else {
                // Without padding the buffer maps one to one onto a bitmap of the image size, so a
                // fresh one is made for each frame.
                bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            }
            if (bitmap != null) {
                bitmap.copyPixelsFromBuffer(plane.getBuffer());
            }
            if (bitmap != null) {
                // Cropping to the image size drops the padding columns. In the padded case this
                // yields a separate bitmap, so the cached one can be overwritten by the next
                // frame.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, image.getWidth(), image.getHeight());
            }
        }
        // Null for a null image or one with no planes.
        return bitmap;
    }


    public final void startServer() {
        // Each start makes a fresh frame holder, which is put with the page writer into the
        // server's fourth map under the two names below.
        frameHolder = new HttpConstants();
        try {
            this.server = new ComponentHolder(port);
            ((Map) this.server.fourth).put("stream.mjpeg", frameHolder);
            HtmlStreamWriter streamWriter = new HtmlStreamWriter();
            streamWriter.context = getApplicationContext();
            ((Map) this.server.fourth).put("viewStream", streamWriter);
        } catch (BindException e) {
            // The port is fixed, so trying again would fail the same way.
            stopCapture();
        } catch (Exception e) {
            // Any failure while starting the server tears down the whole capture, so frames are
            // not produced with nothing to serve them.
            stopCapture();
        }
    }

    public final void stopCapture() {
        // Released in the order display, reader, projection, so the display stops drawing into the
        // reader's surface before that surface is closed. Each field is nulled so a second call
        // skips it.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        // The same Android TV check as at start decides which server to stop, so its answer has to
        // stay the same while streaming.
        if (!DeviceManager.getInstance(this).isAndroidTv()) {
            if (mjpegServer != null) {
                mjpegServer.stop();
                mjpegServer = null;
            }
        } else {
            if (server != null) {
                this.server.checkForThreads();
                this.server = null;
            }

        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set here and cleared in onDestroy, so the flag follows this service's lifetime.
        DeviceManager.getInstance(this).isStreaming = true;
    }

    @Override
    public final void onDestroy() {
        DeviceManager.getInstance(this).isStreaming = false;
        // Capture stops before the handler thread quits, so no new image callbacks are queued onto
        // a thread that is going away. quitSafely still runs messages that are already due.
        stopCapture();
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
        // Passing true also removes the ongoing notification.
        stopForeground(true);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(frameReceiver);
        super.onDestroy();
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        Image image = null;
        try {
            // acquireLatestImage skips older queued images and may return null, which toBitmap
            // turns into a null bitmap.
            image = imageReader.acquireLatestImage();

            // Pass on at most about 30 frames per second
            long currentTime = System.currentTimeMillis();
            // In integer math 1000 / 30 is 33. Example: after a frame passes at 1000 ms, one at
            // 1020 ms is dropped and one at 1033 ms passes.
            long frameInterval = 1000L / 30;
            if (currentTime - lastFrameTime >= frameInterval) {
                lastFrameTime = currentTime;
                Bitmap bmp = toBitmap(image);
                if (!DeviceManager.getInstance(this).isAndroidTv()) {
                    // On this path the frame field is written without a lock.
                    mjpegServer.frame = bmp;
                } else {
                    // The lock keeps the frame and its timestamp consistent for any reader that
                    // locks on the same holder.
                    synchronized (frameHolder) {
                        frameHolder.frame = bmp;
                        frameHolder.lastUpdate[0] = System.currentTimeMillis();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Every acquired image is closed, dropped frames included; otherwise the reader's two
            // slots fill and further acquires fail.
            if (image != null) {
                image.close();
            }
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Each start registers a new receiver for the "UPDATE_LAST_FRAME" local broadcast, and
        // onDestroy unregisters the one stored here.
        frameReceiver = new LastFrameReceiver(this);
        IntentFilter filter = new IntentFilter("UPDATE_LAST_FRAME");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(frameReceiver, filter);
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Any existing channel with the mirroring id is deleted before the channel is
                // built and created again below. Errors during that lookup are swallowed so
                // creation still runs.
                List<NotificationChannel> notificationChannels = mNotifyManager.getNotificationChannels();
                for (NotificationChannel notificationChannel : notificationChannels) {
                    if (notificationChannel.getId().equals(MirroringChannel.CHANNEL_ID)) {
                        MirroringChannel.deleteChannel(mNotifyManager);
                    }
                }
            } catch (Exception ignored) {
            }
            NotificationChannel mNotificationChannel = MirroringChannel.newChannel();
            MirroringChannel.disableLights(mNotificationChannel);
            mNotificationChannel.setVibrationPattern(new long[]{0L});
            MirroringChannel.disableVibration(mNotificationChannel);
            NotificationChannelApi26.disableBadge(mNotificationChannel);
            ChannelSetup.applyDefaults(mNotificationChannel);
            ChannelSetup.applyExtras(mNotificationChannel);
            mNotifyManager.createNotificationChannel(mNotificationChannel);
        }
        Intent resultIntent = new Intent(this, MainActivity.class);
        // The mutability flag is stated explicitly, which Android 12 and later require for every
        // PendingIntent.
        int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, pendingIntentFlags);
        NotificationBuilder mBuilder = new NotificationBuilder(getApplicationContext(), MirroringChannel.CHANNEL_ID);
        mBuilder.addFlag(2);
        mBuilder.contentText = NotificationBuilder.asText("Screen Mirroring is Active");
        mBuilder.contentTitle = NotificationBuilder.asText("Smart Remote");
        mBuilder.notification.vibrate = null;
        mBuilder.notification.icon = R.drawable.ic_notification;
        mBuilder.priority = Notification.PRIORITY_MIN;
        mBuilder.category = "service";
        mBuilder.contentIntent = resultPendingIntent;
        Notification notification = mBuilder.build();
        // The service enters the foreground before the projection is obtained below, since recent
        // Android versions require a running foreground service for MediaProjection. Below API 29,
        // 100 is the notification id.
        if (Build.VERSION.SDK_INT >= 29) {
            ForegroundServiceApi29.startForeground(this, notification);
        } else {
            this.startForeground(100, notification);
        }
        // A sticky restart delivers a null intent; then only the notification is posted and no
        // capture starts.
        if (intent != null && intent.hasExtra("RESULT_CODE") && intent.hasExtra("DATA")) {
            handlerThread = new HandlerThread("BitmapCapture", android.os.Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            int resultCode = intent.getIntExtra("RESULT_CODE", 0);
            Intent data = intent.getParcelableExtra("DATA");
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // getMediaProjection needs the consent result code and data, and the check above
            // guarantees both extras are present.
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
            mediaProjection.registerCallback(new ProjectionCallback(this), handler);

            // The capture size is fixed whatever the phone's screen size; only the density comes
            // from the real display.
            int width = 1920;
            int height = 1080;

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            densityDpi = metrics.densityDpi;
            // RGBA_8888 gives the 4-byte pixels that toBitmap copies into ARGB_8888 bitmaps, and
            // the reader holds at most 2 images at a time.
            imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
            imageReader.setOnImageAvailableListener(StreamingService.this, handler);
            // AUTO_MIRROR makes the virtual display show the device's own screen into the reader's
            // surface, with callbacks on the background handler.
            virtualDisplay = mediaProjection.createVirtualDisplay("Screen Mirroring", width, height, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, handler);

            if (!DeviceManager.getInstance(this).isAndroidTv()) {
                try {
                    // The server starts with a null frame until onImageAvailable sets the first
                    // one; any failure here tears the capture down.
                    mjpegServer = new UrlUtils(DeviceManager.MIRROR_PORT, 1);
                    mjpegServer.frame = null;
                    mjpegServer.start();
                } catch (Exception e) {
                    stopCapture();
                }
            } else {
                // The Android TV path serves frames through startServer's ComponentHolder instead.
                startServer();
            }
        }
        // START_STICKY asks the system to recreate the service if it is killed, which is why the
        // intent check above allows null.
        return START_STICKY;
    }


}
