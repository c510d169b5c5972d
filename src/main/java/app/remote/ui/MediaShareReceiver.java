/*
 * Sends shared media to a playback device or exports the launcher icon, depending on action. With
 * action 0, it reads fileType, fileURL and fileName from the extras and records the file in the
 * fragment's fileCache under its last path segment. It then sends an http URL on port 8080 of the
 * fragment's host, either to CastManager when casting or to the connected device through Connect
 * SDK's MediaPlayer capability. Any other action writes the launcher icon to appicon.png in the
 * app's files directory once and records it in the same cache. Failures end the call without any
 * report to the sender.
 */
package app.remote.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaPlayer;
import com.gartavio.tclremote.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import app.ads.CastManager;
import app.ads.DeviceManager;
import app.ads.IgnoringLaunchListener;
import app.ads.QuietLaunchListener;
import app.ads.UrlUtils;

public final class MediaShareReceiver extends BroadcastReceiver {
    /**
     * 0 selects media handling; every other value selects the icon export.
     */
    public final int action;

    public final HomeFragment fragment;

    public MediaShareReceiver(HomeFragment homeFragment, int action) {
        this.action = action;
        this.fragment = homeFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.action) {
            case 0: {
                // Expects extras that carry fileType. Only "image" and "video" lead to any action;
                // any other type returns at once.
                boolean isImage = intent.getExtras().getString("fileType").equals("image");
                HomeFragment homeFragment = this.fragment;
                if (!isImage) {
                    if (intent.getExtras().getString("fileType").equals("video")) {
                        String fileUrl = intent.getExtras().getString("fileURL");
                        // The key is the text after the last slash; for example,
                        // "/sdcard/DCIM/clip.mp4" gives "clip.mp4", and a value with no slash is
                        // used whole because lastIndexOf returns -1. The same key, passed through
                        // encodeName, becomes the last segment of the URL built below. Two files
                        // with the same name share a key, so the later put replaces the earlier
                        // path.
                        String key = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                        ((HashMap) homeFragment.fileCache.primary).put(key, fileUrl);
                        // Casting takes priority; while it is active, the Connect SDK device is
                        // not used at all.
                        if (DeviceManager.getInstance(homeFragment.getActivity()).isCasting()) {
                            CastManager.getInstance(homeFragment.getActivity()).playMedia(intent.getExtras().getString("fileName"), UrlUtils.mimeTypeOf(fileUrl), "http://" + homeFragment.host + ":8080/" + HomeFragment.encodeName(key));
                            return;
                        }
                        DeviceManager deviceManager = DeviceManager.getInstance(homeFragment.getActivity());
                        String title = intent.getExtras().getString("fileName");
                        String mimeType = UrlUtils.mimeTypeOf(fileUrl);
                        String url = "http://" + homeFragment.host + ":8080/" + HomeFragment.encodeName(key);
                        try {
                            ConnectableDevice device = deviceManager.device;
                            // Nothing is played without a connected device or when the device
                            // lacks video playback, and any exception from Connect SDK is
                            // swallowed.
                            if (device != null && device.isConnected()) {
                                if (deviceManager.device.hasCapability("MediaPlayer.Play.Video")) {
                                    MediaInfo info = new MediaInfo.Builder(url, mimeType).setTitle(title).build();
                                    deviceManager.device.getCapability(MediaPlayer.class).playMedia(info, false, new IgnoringLaunchListener());
                                    return;
                                }
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    return;
                }
                // The image path mirrors the video one, but checks the image display capability
                // and calls displayImage.
                String fileUrl = intent.getExtras().getString("fileURL");
                String key = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                ((HashMap) homeFragment.fileCache.primary).put(key, fileUrl);
                if (DeviceManager.getInstance(homeFragment.getActivity()).isCasting()) {
                    CastManager.getInstance(homeFragment.getActivity()).playMedia(intent.getExtras().getString("fileName"), UrlUtils.mimeTypeOf(fileUrl), "http://" + homeFragment.host + ":8080/" + HomeFragment.encodeName(key));
                    return;
                }
                DeviceManager deviceManager = DeviceManager.getInstance(homeFragment.getActivity());
                String title = intent.getExtras().getString("fileName");
                String mimeType = UrlUtils.mimeTypeOf(fileUrl);
                String url = "http://" + homeFragment.host + ":8080/" + HomeFragment.encodeName(key);
                try {
                    ConnectableDevice device = deviceManager.device;
                    if (device != null && device.isConnected()) {
                        if (deviceManager.device.hasCapability("MediaPlayer.Display.Image")) {
                            MediaInfo info = new MediaInfo.Builder(url, mimeType).setTitle(title).build();
                            deviceManager.device.getCapability(MediaPlayer.class).displayImage(info, new QuietLaunchListener());
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            default: {
                HomeFragment homeFragment = this.fragment;
                Context activity = homeFragment.getActivity();
                // The icon is exported only when the file is missing, so an existing appicon.png
                // is reused as is.
                File file = new File(activity.getFilesDir(), "appicon.png");
                if (!file.exists()) {
                    Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_launcher);
                    Bitmap bitmap;
                    // A BitmapDrawable already holds a bitmap; any other drawable is drawn onto a
                    // new ARGB_8888 bitmap of its intrinsic size.
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    } else {
                        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                    }
                    // Same path as file, but held in a separate object so that file is switched to
                    // it only after the write succeeds.
                    File newFile = new File(activity.getFilesDir(), "appicon.png");
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(newFile);
                        // Closes the stream on both success and failure, and attaches a close
                        // failure to the first error, as try-with-resources would.
                        try {
                            // Quality 100 has no effect for PNG, which is lossless.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.close();
                        } catch (Throwable th) {
                            try {
                                fileOutputStream.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial file is dropped and not registered, so a later broadcast
                        // writes it again.
                        newFile.delete();
                        return;
                    }
                    file = newFile;
                }
                String path = file.getPath();
                // Registered under the key "appicon.png", whether the file was just written or
                // already existed.
                String key = path.substring(path.lastIndexOf("/") + 1);
                ((HashMap) homeFragment.fileCache.primary).put(key, path);
                return;
            }
        }
    }
}
