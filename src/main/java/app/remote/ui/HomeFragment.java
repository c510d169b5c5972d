/*
 * Ties file sharing to the fragment's lifecycle. onCreate registers the permission launchers and
 * two local receivers and starts a MediaFileServer on port 8080 over fileCache.primary; onDestroy
 * unregisters both receivers and stops that server. Picking goes through the file-picker
 * activities, limited to one file. onActivityResult turns the pick into SHARE_MEDIA broadcasts,
 * one per file, carrying the file's type, path and name. The server looks names up in the same map
 * that fileCache holds, so a file can be fetched as soon as its name is in that map.
 */
package app.remote.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gartavio.tclremote.R;
import com.vincent.filepicker.Constant;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.BaseFile;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import app.ads.AdManager;
import app.dispatch.TaggedHolder;
import util.NetworkUtils;

/**
 * The home page: opens screen mirroring, and shares photos and videos with the TV. A picked file
 * is served from this phone on port 8080 and announced with SHARE_MEDIA, which MediaShareReceiver
 * sends to the TV.
 */
public class HomeFragment extends Fragment {
    /** The local broadcast that shares one file with the TV (extras fileType, fileURL, fileName). */
    public static final String ACTION_SHARE_MEDIA = "SHARE_MEDIA";
    /**
     * The port is fixed, so if another socket is already bound to 8080 the server fails to start.
     */
    public static final int SERVER_PORT = 8080;

    /** The files served to the TV: primary maps a file name to its path. */
    public final TaggedHolder fileCache = new TaggedHolder(13);
    /**
     * Two instances of the same receiver class, told apart by the second argument. One answers
     * SHARE_MEDIA, the other the warm-up broadcast registered in onCreate.
     */
    public final MediaShareReceiver shareReceiver = new MediaShareReceiver(this, 0);
    public final MediaShareReceiver iconReceiver = new MediaShareReceiver(this, 1);
    /**
     * Set in onCreate, because registerForActivityResult must be called before the fragment is
     * started.
     */
    public ActivityResultLauncher<String> imagePermissionLauncher;
    public ActivityResultLauncher<String> videoPermissionLauncher;
    /** This phone's address, which the TV fetches the files from. */
    public String host;
    /**
     * Null when binding the port failed; onDestroy checks for that.
     */
    public MediaFileServer server;
    public FrameLayout adContainer;

    /**
     * The url path for a file name: "my photo.jpg" gives "my%20photo.jpg".
     */
    public static String encodeName(String name) {
        try {
            // URLEncoder produces form encoding, where a space becomes +. Replacing + with %20
            // gives path encoding, and a real + in the name was already encoded as %2B, so it is
            // not affected.
            return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // This cannot happen in practice, because every Java platform supports UTF-8.
            return name;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(this, 0));
        videoPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(this, 1));
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(requireContext());
        manager.registerReceiver(shareReceiver, new IntentFilter(ACTION_SHARE_MEDIA));
        // A Cast mirroring session first shows the app icon, which must be served too.
        manager.registerReceiver(iconReceiver, new IntentFilter("WARMUP_BROADCAST"));
        // Read once here, so it holds the address the phone had when the fragment was created.
        host = NetworkUtils.getLocalIpAddress();
        try {
            // The server gets fileCache.primary, the map it looks a name up in for every request.
            server = new MediaFileServer(SERVER_PORT, (Map) fileCache.primary);
        } catch (IOException e) {
            // The page still works without the server; server stays null and only sharing has
            // nothing to serve.
            Log.e("HomeFragment", "cannot serve files on port " + SERVER_PORT, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Each button gets a NavClickListener with its own index, 0 to 3, so one class handles all
        // four buttons.
        view.findViewById(R.id.home_premium).setOnClickListener(new NavClickListener(this, 0));
        view.findViewById(R.id.home_mirroring).setOnClickListener(new NavClickListener(this, 1));
        view.findViewById(R.id.home_photos).setOnClickListener(new NavClickListener(this, 2));
        view.findViewById(R.id.home_videos).setOnClickListener(new NavClickListener(this, 3));
        adContainer = view.findViewById(R.id.banner);
        // The banner is shown only when the ad manager does not skip ads for this activity;
        // otherwise adContainer stays empty.
        if (!AdManager.getInstance().shouldSkipAds(getActivity())) {
            AdManager.getInstance().showBanner(getActivity(), adContainer);
        }
        return view;
    }

    /** Opens the image picker; the picked image goes to the TV. */
    public final void pickImages() {
        Intent intent = new Intent(getActivity(), ImagePickActivity.class);
        // Only one file can be picked at a time.
        intent.putExtra(Constant.MAX_NUMBER, 1);
        startActivityForResult(intent, Constant.REQUEST_CODE_PICK_IMAGE);
    }

    /** Opens the video picker; the picked video goes to the TV. */
    public final void pickVideos() {
        Intent intent = new Intent(getActivity(), VideoPickActivity.class);
        intent.putExtra(Constant.MAX_NUMBER, 1);
        startActivityForResult(intent, Constant.REQUEST_CODE_PICK_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no data, does nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == Constant.REQUEST_CODE_PICK_IMAGE) {
            share("image", data.getParcelableArrayListExtra(Constant.RESULT_PICK_IMAGE));
        } else if (requestCode == Constant.REQUEST_CODE_PICK_VIDEO) {
            share("video", data.getParcelableArrayListExtra(Constant.RESULT_PICK_VIDEO));
        }
    }

    /** Announces each picked file with SHARE_MEDIA. */
    public final void share(String fileType, ArrayList<? extends BaseFile> files) {
        // getParcelableArrayListExtra gives null when the extra is missing, so nothing is sent
        // then.
        if (files == null) {
            return;
        }
        for (BaseFile file : files) {
            Intent intent = new Intent(ACTION_SHARE_MEDIA);
            intent.putExtra("fileType", fileType);
            // fileURL carries the file's path on this phone, as the picker reports it.
            intent.putExtra("fileURL", file.getPath());
            intent.putExtra("fileName", file.getName());
            // shareReceiver, registered for this action in onCreate, picks up the broadcast.
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(requireContext());
        // Matches the registrations in onCreate, so the receivers do not outlive the fragment.
        manager.unregisterReceiver(shareReceiver);
        manager.unregisterReceiver(iconReceiver);
        if (server != null) {
            // Closing the socket ends the accept loop; requests already being answered finish on
            // their own threads.
            server.stop();
        }
    }
}
