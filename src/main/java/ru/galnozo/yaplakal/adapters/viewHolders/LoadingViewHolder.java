/*
 * Row holder whose only view is a progress bar; it has no bind step, so ButterKnife filling
 * progressBar in the constructor is all its setup.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnozo.yaplakal.R;

public class LoadingViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.progress) ProgressBar progressBar;

    public LoadingViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);


    }
}
