package app.ads;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.ClickAction;

public final class RecyclerAdHolder {
    public ItemState attachedItem;
    public final RecyclerView recyclerView;
    public final ClickAction updateRunnable;

    public RecyclerAdHolder(RecyclerView rv) {
        this.updateRunnable = new ClickAction(this, 6);
        HolderLongClickListener longClick = new HolderLongClickListener(this);
        HolderAttachListener attach = new HolderAttachListener(this);
        this.recyclerView = rv;
        // Stores this holder on the RecyclerView under a resource-id key, which keyed setTag
        // requires.
        rv.setTag(2131362190, this);
        rv.addOnChildAttachStateChangeListener(attach);
    }
}
