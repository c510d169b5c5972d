package app.ads;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.A_2;
import com.gartavio.tclremote.R;

public final class RecyclerAdHolder {
    public ItemState attachedItem;
    public final RecyclerView recyclerView;
    public final A_2 rowClickListener;

    public RecyclerAdHolder(RecyclerView recyclerView) {
        this.rowClickListener = new A_2(this, 6);
        HolderLongClickListener longClick = new HolderLongClickListener(this);
        HolderAttachListener attach = new HolderAttachListener(this);
        this.recyclerView = recyclerView;
        // Stores this holder on the RecyclerView under a resource-id key, which keyed setTag
        // requires.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attach);
    }
}
