/*
 * Shows a discussion's comments with advert rows and a loading footer, binding each comment row
 * with the shared MessageActionListener, and lets comments be found and replaced by post id.
 * Paging is driven from outside this class. startLoading adds a null footer and sets isLoading,
 * endLoading removes the last row and clears the flag, and addItems appends a page. findItem and
 * changeComment skip the null footer and the advert rows before comparing getPostId.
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
import ru.galnozo.yaplakal.adapters.viewHolders.AdvertViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.CommentViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.LoadingViewHolder;
import ru.galnozo.yaplakal.interfaces.base.MessageActionListener;
import ru.galnozo.yaplakal.models.Comment;

public class CommentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MessageActionListener listner;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final int VIEW_TYPE_ADVERT = 2;

    private List<Comment> items;
    /**
     * Set by startLoading and cleared only when endLoading actually removes a footer. Callers read
     * it through isLoading().
     */
    private boolean isLoading;

    public CommentRecyclerAdapter(MessageActionListener listner) {
        this.items = new ArrayList<>();
        this.listner = listner;
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null)
            return VIEW_TYPE_LOADING;
        // The null check comes before getAdvert so the footer row is never dereferenced.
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
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_item, viewGroup, false);
            return new CommentViewHolder(itemView);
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
            ((CommentViewHolder) viewHolder).bind(items.get(i), listner);
        else if (viewType == VIEW_TYPE_ADVERT)
            ((AdvertViewHolder) viewHolder).bind(items.get(i));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void startLoading() {
        // The contains(null) check keeps at most one footer.
        if (!items.contains(null)) {
            items.add(null);
            isLoading = true;
            notifyItemInserted(items.size() - 1);
        }
    }

    public void endLoading() {
        // When no footer is present, nothing is removed and isLoading stays as it was.
        if (items.contains(null)) {
            // Assumes the footer is last, so endLoading belongs before addItems; otherwise the
            // last comment would be removed. Example: 11 rows with the footer at 10 leave size 10
            // after removal, which is the removed position.
            items.remove(items.size() - 1);
            isLoading = false;
            notifyItemRemoved(items.size());
        }
    }

    public void addItems(List<Comment> items) {
        int lastSize = this.items.size();
        this.items.addAll(items);
        // The parameter shadows the field, so the range is the new page. Example: 20 rows plus 5
        // new ones announce positions 20 to 24.
        notifyItemRangeInserted(lastSize, items.size());
    }

    public Comment getComment(int position) {
        // Returns null for -1, which is findItem's not-found result, and for positions past the
        // end.
        if (position != -1 && position < items.size())
            return items.get(position);
        return null;
    }

    public int findItem(String originId) {
        for (int i = 0; i < items.size(); i++)
            if (items.get(i) != null && items.get(i).getAdvert() == null && items.get(i).getPostId().equals(originId))
                return i;
        return -1;
    }

    /**
     * Replaces the first comment with the same post id and keeps its position. The footer and
     * advert rows are skipped. It does nothing if none matches.
     */
    public void changeComment(Comment comment) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).getAdvert() == null && items.get(i).getPostId().equals(comment.getPostId())) {
                // Removing and adding at i keeps the size and every other position, so notifying
                // the one changed row is enough.
                items.remove(i);
                items.add(i, comment);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void clear() {
        // isLoading is left unchanged.
        items.clear();
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void updateAllField() {
        notifyDataSetChanged();
    }
}
