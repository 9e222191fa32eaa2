/*
 * Wraps an item view in a RecyclerView holder that binds no data and adds no behavior.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
