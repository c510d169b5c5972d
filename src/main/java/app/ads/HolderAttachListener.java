package app.ads;

import androidx.recyclerview.widget.V_2;

/**
 * Keeps its RecyclerAdHolder and is registered by that holder's constructor.
 */
public final class HolderAttachListener implements V_2 {
    public final RecyclerAdHolder holder;

    public HolderAttachListener(RecyclerAdHolder arg) {
        this.holder = arg;
    }
}
