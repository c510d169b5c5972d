/*
 * Drives a single start/stop button through DeviceManager.mirroring. A stop ends StreamingService.
 * A start either goes straight to the capture request (Android TV or Cast) or first asks
 * DeviceManager to check the Roku at the saved IP, with this activity as the HTTP callback.
 * onActivityResult then starts the service with the capture grant and updates the status text by
 * target. UI changes from network callbacks are posted with runOnUiThread.
 */
package com.gartavio.tclremote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.internal.ClickAction;
import com.gartavio.tclremote.services.StreamingService;

import java.io.IOException;

import app.ads.CastManager;
import app.ads.DeviceManager;
import app.ads.RokuManager;
import app.main.MultiFacade;
import app.media.RemoteSettings;
import http.HttpCall;
import http.HttpCallback;
import http.HttpResponse;
import util.NetworkUtils;

/**
 * The screen mirroring screen: one button starts or stops mirroring. On a Roku TV the mirroring
 * channel must be there first: the TV's channels are read, then RokuManager launches the channel
 * or walks the user through installing it. Once the user allows the screen capture
 * (request 10), StreamingService serves the screen: to a Roku as MJPEG on port 8085, otherwise
 * as the viewStream page on port 8084, which a Cast session is told to show.
 */
public class MirroringActivity extends AppCompatActivity implements View.OnClickListener, HttpCallback {
    public static final int CAPTURE_REQUEST = 10;

    public Button actionButton;
    public TextView statusText;
    /**
     * Set in onClick just before checkDevice and read in onResponse, so the channel is launched on
     * the TV that was checked.
     */
    public String deviceIp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        // 24 dp in pixels; for example, density 2.0 gives 48 px, and the status text gets half of
        // that above and below.
        int pad = (int) (24 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("Screen Mirroring");
        title.setTextSize(22);
        root.addView(title);
        statusText = new TextView(this);
        statusText.setPadding(0, pad / 2, 0, pad / 2);
        statusText.setText("Show your phone's screen on your TV.");
        root.addView(statusText);
        actionButton = new Button(this);
        actionButton.setOnClickListener(this);
        root.addView(actionButton);
        setContentView(root);
        // Kind 0 is posted here, on each resume and after a stop; kind 1 is posted only after a
        // capture has started.
        runOnUiThread(new MirrorButtonUpdater(this, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        runOnUiThread(new MirrorButtonUpdater(this, 0));
    }

    @Override
    public void onClick(View view) {
        DeviceManager manager = DeviceManager.getInstance(this);
        // A tap while mirroring always means stop: the service ends and the flag is cleared
        // without any request to the TV.
        if (manager.mirroring) {
            stopService(new Intent(this, StreamingService.class));
            manager.mirroring = false;
            statusText.setText("Mirroring stopped.");
            runOnUiThread(new MirrorButtonUpdater(this, 0));
            return;
        }
        // Android TV and Cast targets need no channel, so the capture request comes first.
        if (manager.isAndroidTv() || manager.isCasting()) {
            requestCapture();
            return;
        }
        deviceIp = RemoteSettings.getInstance(this).getDeviceIp();
        // With no saved TV, the user is sent to the TV search rather than shown an error.
        if (deviceIp == null || deviceIp.length() == 0) {
            startActivity(new Intent(this, SearchActivity.class));
            return;
        }
        statusText.setText("Checking the TV's channels…");
        // The answer comes back to onResponse or onFailure, since this activity is the
        // HttpCallback.
        manager.checkDevice(deviceIp, this);
    }

    /** Asks the user to allow the screen capture; the answer comes to onActivityResult. */
    public final void requestCapture() {
        MediaProjectionManager projection = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(projection.createScreenCaptureIntent(), CAPTURE_REQUEST);
    }

    /** The channels are read: RokuManager launches the mirroring channel or offers to install it. */
    @Override
    public void onResponse(HttpCall call, HttpResponse response) {
        // The callback can arrive off the UI thread, so all view work is posted.
        runOnUiThread(() -> {
            // The body of the response is not read, so any answer from the TV leads to
            // launchChannel; a closing screen skips it.
            if (isFinishing()) return;
            statusText.setText("Show your phone's screen on your TV.");
            RokuManager.getInstance(this).launchChannel(this, deviceIp, new MultiFacade(new ClickAction(this, 0), 0));
        });
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
        runOnUiThread(() -> {
            statusText.setText("The TV did not answer.");
            Toast.makeText(this, "Could not reach the TV", Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the superclass only.
        if (requestCode != CAPTURE_REQUEST) return;
        // A refusal, or a grant with no data, leaves the mirroring flag unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            Toast.makeText(this, "Screen capture was not allowed", Toast.LENGTH_LONG).show();
            return;
        }
        Intent service = new Intent(this, StreamingService.class);
        // The result code and the grant intent travel to the service as extras, since the service
        // builds the capture from them.
        service.putExtra("RESULT_CODE", resultCode);
        service.putExtra("DATA", data);
        // From API 26 a background-started service must use startForegroundService and then call
        // startForeground itself.
        if (Build.VERSION.SDK_INT >= 26) startForegroundService(service);
        else startService(service);
        DeviceManager manager = DeviceManager.getInstance(this);
        // The flag is set as soon as the service is asked to start, without waiting for it to
        // report.
        manager.mirroring = true;
        runOnUiThread(new MirrorButtonUpdater(this, 1));
        if (manager.isAndroidTv() || manager.isCasting()) {
            // The page URL is built from the phone's local address; Cast is told to load it as
            // text/html, while on a plain Android TV the user is shown the URL to open.
            String page = "http://" + NetworkUtils.getLocalIpAddress() + ":8084/viewStream";
            if (manager.isCasting()) {
                CastManager.getInstance(this).castMirror("Screen Mirroring", "text/html", page);
                statusText.setText("Mirroring to your TV.");
            } else {
                statusText.setText("Open " + page + " on your TV.");
            }
        } else {
            statusText.setText("Mirroring to your TV.");
        }
    }
}
