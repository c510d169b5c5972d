/*
 * Shows a grid of the apps reported by the device whose IP is stored in RemoteSettings.
 * onCreateView sizes the grid from the screen diagonal and registers appsReceiver for the
 * QUERY_APPS_COMPLETED local broadcast. It then asks the device for its app list, by an HTTP
 * request or, in localMode, through EcpWebSocketClient; with no stored IP it only shows a toast.
 * parseApps turns the returned XML into AppInfo entries in apps and posts a refresh through the
 * Activity that onAttach and onDetach keep in context.
 */
package app.remote.ui;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartavio.tclremote.R;

import java.io.StringReader;
import java.util.ArrayList;

import adapters.AppListAdapter;

import app.ads.AdManager;
import app.ads.EcpWebSocketClient;
import app.ads.RecyclerAdHolder;
import app.core.ProxyReceiver;
import app.registrar.TaggedPayload;
import app.media.AppsRefreshRunnable;
import app.media.RemoteSettings;

import http.HttpClient;
import http.HttpRequestBuilder;

import listeners.ScrollListener;

import models.AppInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppListFragment extends Fragment {
    public RecyclerView appList;

    public AppListAdapter adapter;
    public ArrayList<AppInfo> apps = new ArrayList<>();

    public Context context;
    public FrameLayout adContainer;
    /**
     * Read only in onCreateView, so it must be set before the view is created to choose the
     * websocket path over the HTTP request.
     */
    public boolean localMode = false;
    // Set once a QUERY_APPS_COMPLETED broadcast has brought the app list.
    public boolean appsQueried;

    /**
     * Kept in one final field because LocalBroadcastManager removes a receiver by instance, so
     * onDestroy must pass the same object that onCreateView registered.
     */
    public final ProxyReceiver appsReceiver = new ProxyReceiver(this, 11);

    /**
     * Starts a new list on each call rather than clearing the old one. Each app element yields one
     * AppInfo, with its id attribute as id and its text as name; for example, <app
     * id="12">News</app> gives id "12" and name "News". Other elements are skipped, but their
     * children are still scanned.
     */
    public final void parseApps(String xml) {
        apps = new ArrayList<>();

        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser myParser = parserFactory.newPullParser();
            myParser.setInput(new StringReader(xml));
            while (myParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (myParser.getEventType() == XmlPullParser.START_TAG) {
                    if (myParser.getName().equals("app")) {
                        AppInfo info = new AppInfo();
                        String appId = myParser.getAttributeValue(null, "id");
                        // nextText leaves the parser on this element's END_TAG, so the next()
                        // below steps past it. An empty app element gives name "". An app element
                        // that holds child tags makes nextText throw, which ends the parse.
                        String text = myParser.nextText();
                        info.id = appId;
                        info.name = text;
                        apps.add(info);
                    }
                }
                myParser.next();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        // The refresh goes through runOnUiThread, so this method may run on a background thread.
        // Once detached, no refresh is posted. The attached context must be an Activity. It is read
        // once, since onDetach may clear the field meanwhile on the main thread.
        Context attached = context;
        if (attached != null) {
            ((Activity) attached).runOnUiThread(new AppsRefreshRunnable(this, 4));
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appslist, container, false);
        appList = view.findViewById(R.id.list);

        // Get display metrics
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        int screenWidthPx = displayMetrics.widthPixels;
        int screenHeightPx = displayMetrics.heightPixels;

        // Calculate screen diagonal in inches
        double widthInches = screenWidthPx / (double) displayMetrics.densityDpi;
        double heightInches = screenHeightPx / (double) displayMetrics.densityDpi;
        double screenSize = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

        // Determine grid column count
        boolean isTab = screenSize > 6.7;
        // For example, 1080 x 2400 px at 420 dpi is about 2.57 x 5.71 in, a diagonal near 6.27,
        // which gives 2 columns. 1600 x 2560 at 320 dpi is 5 x 8 in, about 9.43, which gives 3
        // columns.
        int gridColumnCount = isTab ? 3 : 2;

        // Set GridLayoutManager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), gridColumnCount);
        appList.setLayoutManager(gridLayoutManager);
        adContainer = view.findViewById(R.id.banner);

        // Reuse the holder already attached to the list as a tag, or attach a new one
        RecyclerAdHolder adHolder = (RecyclerAdHolder) appList.getTag(R.id.item_click_support);
        (adHolder == null ? new RecyclerAdHolder(appList) : adHolder).attachedItem = new ScrollListener(this, 9);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(appsReceiver, new IntentFilter("QUERY_APPS_COMPLETED"));

        String host = RemoteSettings.getInstance(getContext()).getDeviceIp();
        // With a null or empty IP, no query is sent and the user only sees the toast.
        if (host != null && host.length() > 0) {
            if (!this.localMode) {
                HttpClient client = new HttpClient();
                HttpRequestBuilder builder = new HttpRequestBuilder();
                builder.url("http://" + host + ":8060/query/apps");
                // enqueue runs the request asynchronously, with a TaggedPayload built from this
                // fragment and the host as its callback.
                client.newCall(builder.build()).enqueue(new TaggedPayload(this, host));
            } else {
                EcpWebSocketClient.getInstance(getContext()).connect(4, host, null);
            }
        } else {
            Toast.makeText(getContext(), "No Smart TV Device Connected", Toast.LENGTH_LONG).show();
        }

        // The banner goes into adContainer unless AdManager reports that ads are skipped for this
        // activity.
        if (!AdManager.getInstance().shouldSkipAds(getActivity())) {
            AdManager.getInstance().showBanner(getActivity(), adContainer);
        }

        return view;
    }

    @Override
    public final void onDestroy () {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(appsReceiver);

    }

}
