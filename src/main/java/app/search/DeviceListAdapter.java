/*
 * Binds a list of SearchItem rows to the platform's two-line list item: the title goes into the
 * first text view and the subtitle into the second.
 */
package app.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import search.SearchItem;

/**
 * Shows the search list's rows, two lines each. Taps are heard through the list's
 * RecyclerAdHolder.
 */
public final class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.RowHolder> {
    /**
     * The adapter reads this list live and keeps no copy, so whoever changes it must notify the
     * adapter for the rows to update.
     */
    public final List<SearchItem> items;

    public DeviceListAdapter(List<SearchItem> items) {
        this.items = items;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // RecyclerView only binds positions from 0 to getItemCount() - 1, so get stays in range
        // while the list and the adapter agree.
        SearchItem item = items.get(position);
        holder.title.setText(item.title);
        holder.subtitle.setText(item.subtitle);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One row's two text lines. */
    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;

        public RowHolder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            // text1 and text2 are the two TextViews that simple_list_item_2 holds.
            subtitle = view.findViewById(android.R.id.text2);
        }
    }
}
