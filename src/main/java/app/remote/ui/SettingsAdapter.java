/*
 * Shows a fixed array of titles as one-line rows. onCreateViewHolder inflates the platform's
 * single-line list item, onBindViewHolder puts the title at the row's position into it, and
 * getItemCount limits positions to the array's length.
 */
package app.remote.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The settings rows, one title each; taps are heard through the list's RecyclerAdHolder.
 */
public final class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.RowHolder> {
    /**
     * Read on every bind and count, so the array sets both the order and the number of rows;
     * elements changed after the adapter is set only show once their rows rebind.
     */
    public final String[] titles;

    public SettingsAdapter(String[] titles) {
        this.titles = titles;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is passed
        // only so the row gets fitting layout params.
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.title.setText(titles[position]);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    /** One row. */
    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public RowHolder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
        }
    }
}
