/*
 * Stores itself as the RecyclerView's item_click_support tag so it can be found from the view. It
 * also registers an attach listener that gives each attached row its shared click listener; rows
 * get none while attachedItem is null.
 */
package app.ads;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.ClickAction;
import com.gartavio.tclremote.R;

public final class RecyclerAdHolder {
    public ItemState attachedItem;
    public final RecyclerView recyclerView;
    public final ClickAction rowClickListener;

    public RecyclerAdHolder(RecyclerView recyclerView) {
        this.rowClickListener = new ClickAction(this, 6);
        HolderLongClickListener longClick = new HolderLongClickListener(this);
        HolderAttachListener attach = new HolderAttachListener(this);
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attach);
    }
}
