/*
 * Holds a header row: bind writes the given string into the header TextView, which ButterKnife
 * fills from catHeaderTxt in the constructor.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnozo.yaplakal.R;

public class CategoryHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.catHeaderTxt)
    TextView header;

    public CategoryHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String s){
        header.setText(s);
    }
}
