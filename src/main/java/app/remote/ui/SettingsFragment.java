/*
 * Builds the settings screen as a RecyclerView of title rows and hands its taps to a
 * SettingsActionListener that holds this fragment. openUrl is the shared way to start a viewer for
 * a link and fall back to a toast.
 */
package app.remote.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartavio.tclremote.R;

import app.ads.RecyclerAdHolder;
import app.decoration.DividerDecoration;

/**
 * The settings page: one row per action of SettingsActionListener, in its order.
 */
public class SettingsFragment extends Fragment {
    public RecyclerView list;

    /** Opens url in the app that handles it; says so when there is none. */
    public static void openUrl(SettingsFragment fragment, String url) {
        try {
            // ACTION_VIEW lets the system pick an app for the URI's scheme, for example a browser
            // for https or a mail app for mailto; with none installed startActivity throws, and
            // the catch turns that into a long toast naming the url.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getContext(), "No app can open " + url, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a RecyclerView, since it is cast and returned as the whole
        // view.
        list = (RecyclerView) inflater.inflate(R.layout.fragment_settings, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(new DividerDecoration(getContext(), 1));
        // Row positions follow this array, so its order must match the action order
        // SettingsActionListener goes by; a new row needs its action at the same position.
        list.setAdapter(new SettingsAdapter(new String[]{
                getString(R.string.settings_search),
                getString(R.string.settings_premium),
                getString(R.string.settings_restore),
                getString(R.string.settings_mail),
                getString(R.string.settings_share),
                getString(R.string.settings_rate),
                getString(R.string.settings_privacy)}));
        // Taps reach the listener through the RecyclerAdHolder wrapped around the list, not
        // through the adapter.
        new RecyclerAdHolder(list).attachedItem = new SettingsActionListener(this);
        return list;
    }
}
