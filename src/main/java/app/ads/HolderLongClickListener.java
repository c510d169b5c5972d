package app.ads;

import android.view.View;

public final class HolderLongClickListener implements View.OnLongClickListener {
    public final RecyclerAdHolder holder;

    public HolderLongClickListener(RecyclerAdHolder arg) {
        this.holder = arg;
    }

    @Override
    public final boolean onLongClick(View arg) {
        // Returning false leaves the long click unconsumed for other handlers.
        return false;
    }
}
