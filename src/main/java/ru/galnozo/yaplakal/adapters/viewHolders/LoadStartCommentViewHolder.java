/*
 * Row holder for a single button that requests the first comments: the constructor fills the
 * button through ButterKnife, and bind wires its click.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.base.MessageActionListener;

public class LoadStartCommentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.loadStartComments) Button loadStartComments;

    public LoadStartCommentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(MessageActionListener loadFirstComments) {

        // Each bind replaces the previous click listener, so a recycled row calls only the latest
        // listener.
        loadStartComments.setOnClickListener(view -> loadFirstComments.loadFirstComments());
    }

}
