/*
 * Holds a row for one category: bind loads the category's icon URL into the image view through
 * Glide and writes its name into the text view.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.Category;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.catNameTxt)
    TextView name;
    @BindView(R.id.cat_icon)
    ImageView icon;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(Category category){
        // Glide replaces any earlier request on this ImageView, so a recycled row does not keep
        // loading the previous category's icon.
        GlideApp.with(itemView).load(category.getIconUrl()).into(icon);
        name.setText(category.getCatName());
    }
}
