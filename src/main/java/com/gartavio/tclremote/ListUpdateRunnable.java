/*
 * Changes the search screen's device list by one item, adding it for kind 0 and removing it
 * otherwise, then refreshes the adapter and the screen's other views.
 */
package com.gartavio.tclremote;

import search.SearchItem;

public final class ListUpdateRunnable implements Runnable {

    public final int kind;
    public final SearchActivity activity;
    public final SearchItem item;

    public ListUpdateRunnable(SearchActivity activity, SearchItem item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        // kind 0 adds the item to the list, any other kind removes it
        switch (this.kind) {
            case 0:
                SearchActivity searchActivity = this.activity;
                // The list is changed before notifyDataSetChanged so the adapter redraws from the
                // new contents, and updateViews runs last so it sees the final list.
                searchActivity.devices.add(this.item);
                searchActivity.adapter.notifyDataSetChanged();
                searchActivity.updateViews();
                return;
            default:
                SearchActivity searchActivity2 = this.activity;
                searchActivity2.devices.remove(this.item);
                searchActivity2.adapter.notifyDataSetChanged();
                searchActivity2.updateViews();
        }
    }
}
