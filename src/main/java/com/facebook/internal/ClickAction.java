/*
 * Each instance pairs a target with a kind fixed at construction, and onClick casts target to the
 * type that kind expects, so a mismatched pair throws ClassCastException on the first click.
 */
package com.facebook.internal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gartavio.tclremote.InputActivity;

import app.ads.RecyclerAdHolder;

/**
 * Click listener whose kind picks the action on target. Kind 2 (target: an InputActivity) closes
 * the screen; kind 6 (target: a RecyclerAdHolder) reports the tapped row's position to the holder's
 * item listener.
 */
public final class ClickAction implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2:
                ((InputActivity) target).finish();
                return;
            case 6: {
                // getChildViewHolder throws IllegalArgumentException unless view is a direct child
                // of holder.recyclerView.
                RecyclerAdHolder holder = (RecyclerAdHolder) target;
                // A row whose adapter position is not known yet (being laid out) is not reported.
                RecyclerView.ViewHolder viewHolder = holder.recyclerView.getChildViewHolder(view);
                int position = viewHolder.getAdapterPosition();
                // A holder with no attachedItem ignores the click.
                if (holder.attachedItem != null && position != RecyclerView.NO_POSITION) {
                    holder.attachedItem.onAction(position);
                }
                return;
            }
            // Any other kind does nothing.
            default:
        }
    }
}
