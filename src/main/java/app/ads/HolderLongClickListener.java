/*
 * Long-press handler that always returns false, leaving the long press unconsumed.
 */
package app.ads;

import android.view.View;

public final class HolderLongClickListener implements View.OnLongClickListener {
    public final RecyclerAdHolder holder;

    public HolderLongClickListener(RecyclerAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        return false;
    }
}
