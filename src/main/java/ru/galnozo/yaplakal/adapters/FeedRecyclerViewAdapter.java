/*
 * Feeds a RecyclerView with posts and adverts and loads more pages as the user nears the end. The
 * constructor's scroll listener calls needMore on the PaginationListner when the last visible row
 * is within 15 of the item count, and sets isLoading to stop repeats. startLoading appends a null
 * spinner row, and endLoading removes it and lets the listener fire again. Each non-null PostItem
 * is drawn as an advert when getAdvert returns non-null, otherwise as a regular post. updateTopic
 * refreshes the rank of one post in place.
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
import ru.galnozo.yaplakal.adapters.viewHolders.AdvertViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.FeedViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.LoadingViewHolder;
import ru.galnozo.yaplakal.interfaces.base.PaginationListner;
import ru.galnozo.yaplakal.models.PostItem;
import ru.galnozo.yaplakal.models.Topic;

public class FeedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean isLoading;
    private int visibleThreshold = 15;
    private int lastVisibleItem, totalItemCount;
    /**
     * Holds posts and adverts; null entries mark the loading placeholder added by startLoading.
     */
    private List<PostItem> items;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final int VIEW_TYPE_ADVERT = 2;
    private PaginationListner paginationListner;


    public FeedRecyclerViewAdapter(RecyclerView recyclerView, PaginationListner paginationListner) {
        super();
        this.paginationListner = paginationListner;
        items = new ArrayList<>();
        // The cast requires the RecyclerView to have a LinearLayoutManager set before this adapter
        // is built.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 100 rows and the last visible row at 84, 100 <= 99 is false;
                // scrolling one more row, to 85, triggers the request. isLoading stays set until
                // endLoading.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (FeedRecyclerViewAdapter.this.paginationListner != null) {
                        FeedRecyclerViewAdapter.this.paginationListner.needMore();
                    }
                    isLoading = true;
                }
            }
        });
    }


    public void updateAllField(){
        notifyDataSetChanged();
    }


    /**
     * Matches the first regular post (non-null and not an advert) whose id equals the topic's. It
     * copies only the rank and redraws that row. pos includes placeholder and advert rows, so it
     * matches the adapter position. Nothing happens if no post matches.
     */
    public void updateTopic(Topic topic){
        int pos=0;
        for (PostItem postItem:items){
            if (postItem!=null&&postItem.getAdvert()==null&&postItem.getId().equals(topic.getId())){
                postItem.setRank(topic.getRank());
                notifyItemChanged(pos);
                break;
            }
            pos++;
        }
    }


    public boolean isLoading() {
        return isLoading;
    }



    /**
     * The parameter shadows the field, so items.size() is the page size. With 20 rows present and
     * 10 added, rows 20 to 29 are announced.
     */
    public void addItems(List<PostItem> items) {
        int lastSize = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(lastSize, items.size());
    }


    public void clearList(){
        if (items.size()>0){
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public int getItemViewType(int position) {
        if (items == null) {
            return VIEW_TYPE_LOADING;
        } else if (items.get(position) == null) {
            return VIEW_TYPE_LOADING;
        } else {
            // Example: a PostItem carrying an advert maps to type 2 and is drawn with
            // advert_view_item; one without an advert maps to type 0 and post_item.
            return items.get(position).getAdvert() == null ? VIEW_TYPE_ITEM : VIEW_TYPE_ADVERT;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The loading row needs no data, so only the two content types are bound.
        final int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ITEM) {
            ((FeedViewHolder)holder).bind(items.get(position));
        } else  if (viewType == VIEW_TYPE_ADVERT){
            ((AdvertViewHolder)holder).bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_item, parent, false);
            return new FeedViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item_layout, parent, false);
            return new LoadingViewHolder(view);
        } else if (viewType == VIEW_TYPE_ADVERT){
            return  new AdvertViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.advert_view_item,parent,false));
        }
        return null;
    }

    /**
     * At most one null placeholder is appended; the contains check prevents stacked spinner rows.
     */
    public void startLoading() {
        if (!items.contains(null)) {
            items.add(null);
            isLoading = true;
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Removes the last entry, assuming the placeholder is still there. After removal, items.size()
     * is the old placeholder index, which is the row reported removed. isLoading is cleared
     * whether or not a placeholder was found.
     */
    public void endLoading() {
        isLoading = false;
        if (items.contains(null)){
            items.remove(items.size()-1);
            notifyItemRemoved(items.size());
        }
    }
}
