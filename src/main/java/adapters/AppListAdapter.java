/*
 * A RecyclerView adapter over a list of AppInfo. onCreateViewHolder inflates the platform's
 * one-line list row, AppHolder finds that row's text view, and onBindViewHolder writes the app's
 * name into it. The list is used as given, not copied, so changes to it reach the view only after
 * a RecyclerView notify call.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import models.AppInfo;

/**
 * Shows the TV's apps, one cell each with the app's name. Taps are heard through the list's
 * RecyclerAdHolder.
 */
public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {
    public final ArrayList<AppInfo> apps;

    public AppListAdapter(ArrayList<AppInfo> apps) {
        this.apps = apps;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        holder.name.setText(apps.get(position).name);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /** One app's cell. */
    public static final class AppHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public AppHolder(View view) {
            super(view);
            // android.R.id.text1 is the text view inside simple_list_item_1.
            name = view.findViewById(android.R.id.text1);
        }
    }
}
