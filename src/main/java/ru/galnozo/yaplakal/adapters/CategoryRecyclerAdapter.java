/*
 * Lists categories grouped under header rows, with an optional loading row at the end and click
 * handling for plain rows. addItems runs each page through addGroupHeaders, which inserts a second
 * copy of a group's first category. getItemViewType treats a row as a header at position 0 or when
 * its group name differs from the row above, so the copy becomes the header and the original
 * becomes the first item. The loading row is a null at the end of items. endLoading must run
 * before addItems, because addGroupHeaders and getItemViewType both read the previous row's group
 * name and would hit that null.
 */
package ru.galnozo.yaplakal.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.viewHolders.CategoryHeaderViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.CategoryViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.LoadingViewHolder;
import ru.galnozo.yaplakal.interfaces.base.DefoultClickListner;
import ru.galnozo.yaplakal.models.Category;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private DefoultClickListner clickListner;
    /**
     * Used only to turn a clicked view into its layout position in onClick.
     */
    private RecyclerView recyclerView;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_HEADER = 1;
    private final int VIEW_TYPE_LOADING = 2;

    private List<Category> items;

    public CategoryRecyclerAdapter(RecyclerView recyclerView, DefoultClickListner listner) {
        items = new ArrayList<>();

        this.clickListner = listner;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // The null check comes first so the loading row never reaches getGroupName.
        if (items.get(position) == null)
            return VIEW_TYPE_LOADING;
        if (position == 0)
            return VIEW_TYPE_HEADER;
        else if (items.get(position).getGroupName().equals(items.get(position - 1).getGroupName()))
            return VIEW_TYPE_ITEM;
        else
            return VIEW_TYPE_HEADER;
    }

    /**
     * Mutates and returns the given list. Example: [A1, A2, B1] becomes [A1, A1, A2, B1, B1], with
     * headers at 0 and 3. A page that goes on with the group loaded last gets no header at 0. An
     * empty list throws on get(0).
     */
    private List<Category> addGroupHeaders(List<Category> categories) {
        if (items.isEmpty() || !items.get(items.size() - 1).getGroupName().equals(categories.get(0).getGroupName()))
            categories.add(0, categories.get(0));
        // After an insert at i, index i + 1 holds the same category, so the next pass finds equal
        // names and moves past the copy instead of inserting again.
        for (int i = 1; i < categories.size(); i++)
            if (!categories.get(i).getGroupName().equals(categories.get(i - 1).getGroupName()))
                categories.add(i, categories.get(i));
        return categories;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == VIEW_TYPE_HEADER) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_header_item, viewGroup, false);
            return new CategoryHeaderViewHolder(itemView);
        } else if (i == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_item, viewGroup, false);
            // Only plain rows get the listener, so header and loading rows are not clickable.
            itemView.setOnClickListener(this);
            return new CategoryViewHolder(itemView);
        } else if (i == VIEW_TYPE_LOADING) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loading_item_layout, viewGroup, false);
            return new LoadingViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Loading rows need no binding.
        if (getItemViewType(i) == VIEW_TYPE_HEADER)
            ((CategoryHeaderViewHolder) viewHolder).bind(items.get(i).getGroupName());
        else if (getItemViewType(i) == VIEW_TYPE_ITEM)
            ((CategoryViewHolder) viewHolder).bind(items.get(i));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void addItems(List<Category> items) {
        this.items.addAll(addGroupHeaders(items));
        notifyDataSetChanged();
    }

    public void startLoading() {
        // Only one loading row is kept, even if startLoading is called repeatedly.
        if (!items.contains(null)) {
            items.add(null);
            notifyItemInserted(items.size() - 1);
        }
    }

    public void endLoading() {
        if (items.contains(null)) {
            // Assumes the null is the last row. Example: with six rows and the loading row at 5,
            // removal leaves size 5, which is the removed position passed to notifyItemRemoved.
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        }
    }

    @Override
    public void onClick(View v) {
        // The layout position indexes items directly, header copies included. Only plain rows
        // carry this listener, so the category passed on is always one shown as an item.
        int pos = recyclerView.getChildLayoutPosition(v);
        clickListner.click(items.get(pos));
    }
}
