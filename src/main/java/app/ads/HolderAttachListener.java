/*
 * Gives each RecyclerView row the holder's shared click listener as the row is attached.
 */
package app.ads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HolderAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final RecyclerAdHolder holder;

    public HolderAttachListener(RecyclerAdHolder holder) {
        this.holder = holder;
    }

    /** Each row that appears reports its taps to the holder's item listener. */
    @Override
    public final void onChildViewAttachedToWindow(View view) {
        // Rows attached while attachedItem is null get no listener, and detaching never removes
        // one, so a recycled row keeps its listener.
        if (holder.attachedItem != null) {
            view.setOnClickListener(holder.rowClickListener);
        }
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
    }
}
