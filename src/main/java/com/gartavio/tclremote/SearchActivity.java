/*
 * Keeps the devices list and its adapter in step with Connect SDK discovery: onDeviceAdded,
 * onDeviceUpdated and onDeviceRemoved find rows by device identity and post ListUpdateRunnable
 * changes to the UI thread. The layout is built in code, then discovery is either restarted
 * through DiscoveryRestartListener or started with the devices already known listed first.
 * Connecting a tapped device goes through connectDevice and deviceListener, and onDeviceConnected
 * stops discovery. onDestroy stops discovery, drops the ad receiver and dismisses any pairing
 * dialog.
 */
package com.gartavio.tclremote;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;

import app.ads.AdManager;
import app.ads.DeviceManager;
import app.ads.RecyclerAdHolder;
import app.core.ProxyReceiver;
import app.search.DeviceItem;
import app.search.DeviceListAdapter;
import search.SearchItem;

/**
 * The TV search screen. Connect SDK's DiscoveryManager looks for TVs and every TV it finds becomes
 * a row; a tap connects it (DeviceSelectListener). "Search again" clears the list and restarts
 * discovery, the close button leaves. While the list is empty a line says so.
 */
public class SearchActivity extends AppCompatActivity implements DiscoveryManagerListener {
    /** 1 while a search screen exists, else 0. */
    public static int screenOpen;

    /** The rows of the list, in the order the TVs were found. */
    public final ArrayList<SearchItem> devices = new ArrayList<>();
    public DeviceListAdapter adapter;
    public RecyclerView list;
    public TextView statusText;
    public ProgressBar progress;
    public FrameLayout adContainer;
    /** Hears the Android TVs that this screen connects; pairing goes on from there. */
    public final DeviceConnectListener deviceListener = new DeviceConnectListener(this);
    /**
     * Dismissed in onDestroy when set, so the dialog does not outlive the screen.
     */
    public AlertDialog pairingDialog;
    /** Hears ADS_SEARCH_LOADED. */
    public final ProxyReceiver adsReceiver = new ProxyReceiver(this, 7);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenOpen = 1;
        float density = getResources().getDisplayMetrics().density;
        // 16 dp in pixels, used as the outer padding and, halved, as the gap before the status
        // text.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("Select your TV");
        title.setTextSize(20);
        // Width 0 with weight 1 lets the title take all the free width, pushing the close button
        // to the right edge.
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button closeButton = new Button(this);
        closeButton.setText("Close");
        // The same listener class serves both buttons: kind 0 here and kind 1 for "Search again".
        closeButton.setOnClickListener(new DiscoveryRestartListener(this, 0));
        header.addView(closeButton);
        root.addView(header);

        LinearLayout status = new LinearLayout(this);
        status.setOrientation(LinearLayout.HORIZONTAL);
        status.setGravity(Gravity.CENTER_VERTICAL);
        progress = new ProgressBar(this);
        progress.setIndeterminate(true);
        status.addView(progress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        statusText = new TextView(this);
        statusText.setPadding(pad / 2, 0, 0, 0);
        status.addView(statusText);
        root.addView(status);

        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The row listener is set before any row attaches, so every row reports its taps.
        new RecyclerAdHolder(list).attachedItem = new DeviceSelectListener(this);
        adapter = new DeviceListAdapter(devices);
        list.setAdapter(adapter);
        // Height 0 with weight 1 makes the list fill the space between the status row and the
        // buttons below.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button rescanButton = new Button(this);
        rescanButton.setText("Search again");
        rescanButton.setOnClickListener(new DiscoveryRestartListener(this, 1));
        root.addView(rescanButton);

        adContainer = new FrameLayout(this);
        root.addView(adContainer);
        setContentView(root);

        // The receiver is registered before the ad load starts, so an ad that loads quickly still
        // reaches handleBroadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(adsReceiver, new IntentFilter("ADS_SEARCH_LOADED"));
        if (!AdManager.getInstance().shouldSkipAds(this)) {
            AdManager.getInstance().loadMutedNativeAd();
        }

        // This runs before any discovery, so the spinner shows and the empty-list text is set from
        // the start.
        resetDiscoveryState();
        // init must come before any getInstance call below or in the restart listener.
        DiscoveryManager.init(getApplicationContext());
        DeviceManager deviceManager = DeviceManager.getInstance(this);
        if (deviceManager.searchRequested) {
            // The last TV was forgotten: search from scratch.
            deviceManager.searchRequested = false;
            // The return skips the listener registration and start below, which then run only on
            // the normal path.
            new DiscoveryRestartListener(this, 1).onClick(rescanButton);
            return;
        }
        DiscoveryManager manager = DiscoveryManager.getInstance();
        manager.registerDefaultDeviceTypes();
        // Connect SDK's ON pairing level lets services that need pairing be offered, not filtered
        // out.
        manager.setPairingLevel(DiscoveryManager.PairingLevel.ON);
        manager.addListener(this);
        // TVs found before this screen opened are listed at once.
        for (ConnectableDevice device : manager.getCompatibleDevices().values()) {
            // Known devices go through onDeviceAdded, so its duplicate check also applies to them.
            onDeviceAdded(manager, device);
        }
        // Discovery starts only after this screen is a listener, so no device found afterwards is
        // missed.
        manager.start();
    }

    @Override
    public void onDestroy() {
        screenOpen = 0;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adsReceiver);
        // The same teardown as in onDeviceConnected; the null check covers a manager that is
        // already gone.
        if (DiscoveryManager.instance != null) {
            DiscoveryManager.instance.removeListener(this);
            DiscoveryManager.instance.stop();
        }
        if (pairingDialog != null) pairingDialog.dismiss();
        super.onDestroy();
    }

    /** The row of that device, or null. */
    public final SearchItem findItem(ConnectableDevice device) {
        // Matching is by reference (==) on DeviceItem rows only; other SearchItem rows are passed
        // over. For example, a second ConnectableDevice object for the same TV would not match.
        for (SearchItem item : devices) {
            if (item instanceof DeviceItem && ((DeviceItem) item).device == device) return item;
        }
        return null;
    }

    /** Shows the searching state again, as at the start of a scan. */
    public final void resetDiscoveryState() {
        progress.setVisibility(android.view.View.VISIBLE);
        updateViews();
    }

    /** Says "searching" or how many TVs were found; an empty list says that none was yet. */
    public final void updateViews() {
        if (devices.isEmpty()) {
            statusText.setText("Searching for TVs… No TV found yet. Make sure your phone and TV are on the same Wi-Fi network.");
        } else {
            // For example, one row gives "1 TV found. Tap it to connect." and three give "3 TVs
            // found. Tap one to connect."
            statusText.setText(devices.size() == 1 ? "1 TV found. Tap it to connect." : devices.size() + " TVs found. Tap one to connect.");
        }
    }

    /** ADS_SEARCH_LOADED: the search screen's ad is ready, shown unless ads are skipped. */
    public final void handleBroadcast() {
        // The banner is skipped when the screen is closing or ads are skipped by then, since the
        // broadcast can come late.
        if (!isFinishing() && !AdManager.getInstance().shouldSkipAds(this)) {
            AdManager.getInstance().showBanner(this, adContainer);
        }
    }

    /** Connects a device through this screen's listener. */
    public final void connectDevice(ConnectableDevice device) {
        // The listener is added before connect, so the connection events of this call are heard.
        device.addListener(deviceListener);
        device.setPairingType(null);
        device.connect();
    }

    /** A TV was chosen and connects: this screen stops searching. */
    public static void onDeviceConnected(SearchActivity activity, ConnectableDevice device) {
        // Removing the listener first means no further row changes arrive while the chosen TV
        // connects.
        if (DiscoveryManager.instance != null) {
            DiscoveryManager.instance.removeListener(activity);
            DiscoveryManager.instance.stop();
        }
        activity.progress.setVisibility(android.view.View.GONE);
    }

    /** An Android TV is ready: pairing starts, so searching stops and the user is told. */
    public static void onAndroidTvFound(SearchActivity activity, ConnectableDevice device) {
        onDeviceConnected(activity, device);
        Toast.makeText(activity, "Connecting to " + device.getFriendlyName() + "…", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
        // Rows are changed only on the UI thread, where the adapter reads the list.
        if (findItem(device) == null) runOnUiThread(new ListUpdateRunnable(this, new DeviceItem(device), 0));
    }

    @Override
    public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {
        // A known row is first posted with kind 1, as onDeviceRemoved does, and a fresh DeviceItem
        // then with kind 0, as onDeviceAdded does, so the updated TV moves to the end. There is no
        // duplicate check here, so an update for a device with no row still adds one.
        SearchItem old = findItem(device);
        if (old != null) runOnUiThread(new ListUpdateRunnable(this, old, 1));
        runOnUiThread(new ListUpdateRunnable(this, new DeviceItem(device), 0));
    }

    @Override
    public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
        SearchItem item = findItem(device);
        if (item != null) runOnUiThread(new ListUpdateRunnable(this, item, 1));
    }

    @Override
    public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {
        // The spinner stops and the user is told to retry with "Search again", which starts a
        // fresh scan.
        progress.setVisibility(android.view.View.GONE);
        statusText.setText("Searching failed. Check your Wi-Fi and tap Search again.");
    }
}
