/*
 * Shows a profile's comments with advert rows and a loading row, and asks for more when the list
 * is scrolled near its end. The constructor adds a scroll listener to the given RecyclerView that
 * calls PaginationListner.needMore and then sets isLoading, which blocks further requests until
 * endLoading clears it. Callers show the loading row with startLoading, call endLoading when a
 * page arrives, and then call addItems. If addItems ran first, endLoading would drop the last
 * comment, since it removes the last row rather than looking for the null.
 */
package ru.galnozo.yaplakal.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.viewHolders.AdvertViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.CommentProfileViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.LoadingViewHolder;
import ru.galnozo.yaplakal.interfaces.base.PaginationListner;
import ru.galnozo.yaplakal.models.Comment;

public class CommentProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final int VIEW_TYPE_ADVERT = 2;

    private List<Comment> items;

    private PaginationListner pagination;

    /**
     * Number of rows beyond the last visible one at which the next page is requested.
     */
    private int visibleThreshold = 15;
    private int totalItemCount;
    private int lastVisibleItem;
    private boolean isLoading;

    public CommentProfileAdapter(RecyclerView recyclerView, PaginationListner pagination) {
        this.items = new ArrayList<>();
        this.pagination = pagination;
        // The RecyclerView must already have a LinearLayoutManager when this adapter is built. The
        // cast fails with any other layout manager, and the scroll listener fails when there is
        // none.
        final LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Example: with 40 rows and the last visible row at position 25, 40 <= 25 + 15
                // holds, so needMore is called. isLoading then stops repeat calls on every later
                // scroll event.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (pagination != null)
                        pagination.needMore();
                    isLoading = true;
                }
            }
        });
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null)
            return VIEW_TYPE_LOADING;
        // A null row is the loading footer, and a comment that carries an advert is shown with the
        // advert layout.
        if (items.get(position) == null)
            return VIEW_TYPE_LOADING;
        else if (items.get(position).getAdvert() != null)
            return VIEW_TYPE_ADVERT;
        else
            return VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_profile_item, viewGroup, false);
            return new CommentProfileViewHolder(itemView);
        } else if (i == VIEW_TYPE_LOADING) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loading_item_layout, viewGroup, false);
            return new LoadingViewHolder(itemView);
        } else if (i == VIEW_TYPE_ADVERT) {
            return new AdvertViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.advert_view_item, viewGroup, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int viewType = getItemViewType(i);
        if (viewType == VIEW_TYPE_ITEM)
            ((CommentProfileViewHolder) viewHolder).bind(items.get(i));
        else if (viewType == VIEW_TYPE_ADVERT)
            ((AdvertViewHolder) viewHolder).bind(items.get(i));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void startLoading() {
        if (!items.contains(null)) {
            items.add(null);
            isLoading = true;
            notifyItemInserted(items.size() - 1);
        }
    }

    public void endLoading() {
        // The flag is cleared even when no loading row is present, so the scroll listener can
        // request again.
        isLoading = false;
        if (items.contains(null)) {
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        }
    }

    public void addItems(List<Comment> items) {
        int lastSize = this.items.size();
        this.items.addAll(items);
        // The parameter shadows the field, so the count is the new page's size. Example: 20 rows
        // plus 10 new ones announce positions 20 to 29.
        notifyItemRangeInserted(lastSize, items.size());
    }

    /**
     * Set both by startLoading and by the scroll listener when it asks for more.
     */
    public boolean isLoading() {
        return isLoading;
    }

    public void updateAllField() {
        notifyDataSetChanged();
    }
}
