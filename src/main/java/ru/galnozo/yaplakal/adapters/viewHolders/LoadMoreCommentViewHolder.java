/*
 * Holds the two buttons of a load-more row and routes them to a LoadMoreComment callback: load
 * goes to load(), loadAll to loadAll().
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.LoadMoreComment;

public class LoadMoreCommentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.load)
    Button load;
    @BindView(R.id.loadAll)
    Button loadAll;

    public LoadMoreCommentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Each bind replaces both click listeners, so only the latest callback receives taps.
     */
    public void bind(LoadMoreComment listener) {
        load.setOnClickListener(v -> listener.load());
        loadAll.setOnClickListener(v -> listener.loadAll());
    }
}
