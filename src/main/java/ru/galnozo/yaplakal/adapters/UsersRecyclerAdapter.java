/*
 * Shows a paged list of users, where a trailing null entry stands for the loading row. The
 * constructor attaches a scroll listener to the given RecyclerView. The listener calls needMore
 * once the last visible position comes within visibleThreshold rows of the end, and it sets
 * isLoading so the request fires only once. startLoading appends the null row, and endLoading
 * clears the flag and removes that row, which arms the trigger again.
 */
package ru.galnozo.yaplakal.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.viewHolders.LoadingViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.UserViewHolder;
import ru.galnozo.yaplakal.interfaces.base.PaginationListner;
import ru.galnozo.yaplakal.models.AnotherUser;

public class UsersRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * AnotherUser rows in display order, with null marking the loading row.
     */
    private List<AnotherUser> users;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private int lastVisibleItem;
    /**
     * How many rows from the end the last visible row may be before more users are requested.
     */
    private int visibleThreshold = 15;

    private int totalItemCount;

    private boolean isLoading;

    private PaginationListner paginationListner;

    public UsersRecyclerAdapter(RecyclerView recyclerView, PaginationListner paginationListner) {

        this.paginationListner = paginationListner;

        users = new ArrayList<>();

        // Captured once, so the RecyclerView must already have a LinearLayoutManager when this
        // adapter is constructed.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 40 items, a last visible position of 25 gives 40 <= 40 and
                // triggers the request. A last visible position of 24 gives 40 <= 39 and does not.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                    if (UsersRecyclerAdapter.this.paginationListner != null) {
                        UsersRecyclerAdapter.this.paginationListner.needMore();
                    }

                    // The flag is set even when there is no listener, so no further request fires
                    // until endLoading.
                    isLoading = true;
                }
            }
        });
    }

    public boolean isLoading() {
        return isLoading;
    }

    public int getItemViewType(int position) {
        return users.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_item, viewGroup, false);
            return new UserViewHolder(itemView);
        }
        if (type == VIEW_TYPE_LOADING) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loading_item_layout, viewGroup, false);
            return new LoadingViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The loading row has nothing to bind.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) ((UserViewHolder) viewHolder).bind(users.get(position));
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public void clearList() {
        // Notifies only when rows were actually removed.
        if (users.size() > 0) {
            users.clear();
            notifyDataSetChanged();
        }
    }

    public void addItems(List<AnotherUser> anotherUsers) {
        int lastItemPosition = users.size();
        users.addAll(anotherUsers);

        notifyItemRangeInserted(lastItemPosition, anotherUsers.size());
    }

    public void startLoading() {
        // At most one loading row is added.
        if (!users.contains(null)) {
            users.add(null);
            isLoading = true;
            notifyItemInserted(users.size() - 1);
        }
    }

    public void endLoading() {
        // The flag is cleared even when no loading row is present. The null is taken to be the
        // last entry, and the new size equals its old index, which is the index that gets
        // notified.
        isLoading = false;
        if (!users.contains(null)) return;
        users.remove(users.size() - 1);
        notifyItemRemoved(users.size());
    }

    public void updateAllField() {
        notifyDataSetChanged();
    }
}
