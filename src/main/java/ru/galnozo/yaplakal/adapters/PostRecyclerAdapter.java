/*
 * Backs a RecyclerView that shows one topic followed by its comments, all kept in one mixed list
 * where each row's view type is worked out from the object at its position. Position 0 is rendered
 * as the topic, and later positions hold Comment objects, the shared EmptyObject spacer, or a null
 * that acts as the load-more footer. A Comment with a non-null advert is shown as an advert row.
 * Callers append rows with addComments, addFooter and addEmpty and take them away with the
 * matching remove methods, and each change sends the narrowest RecyclerView notification it can.
 */
package ru.galnozo.yaplakal.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.viewHolders.AdvertViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.CommentViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.EmptyViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.LoadMoreCommentViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.PostViewHolder;
import ru.galnozo.yaplakal.interfaces.LoadMoreComment;
import ru.galnozo.yaplakal.interfaces.base.MessageActionListener;
import ru.galnozo.yaplakal.models.Comment;
import ru.galnozo.yaplakal.models.EmptyObject;
import ru.galnozo.yaplakal.models.Topic;

public class PostRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds Topic, Comment, EmptyObject or null entries, and their order is the row order on
     * screen.
     */
    private List<Object> data;

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int VIEW_TYPE_POST = 0;
    private final int VIEW_TYPE_ATTACH_PHOTO = 5;
    private final int VIEW_TYPE_ATTACH_VIDEO = 6;
    private final int VIEW_TYPE_COMMENT_HEADER = 7;
    private final int VIEW_TYPE_COMMENT = 1;

    private final int VIEW_TYPE_EMPTY = 4;
    private final int VIEW_TYPE_LOADING = 2;
    private final int VIEW_TYPE_ADVERT = 3;

    private LoadMoreComment loadMoreComment;

    public PostRecyclerAdapter(LoadMoreComment loadMoreComment, MessageActionListener listner) {

        this.loadMoreComment = loadMoreComment;
        this.listner = listner;

        data = new ArrayList<>();

        // One shared instance is used for every spacer, so removeEmpty can look up the same object
        // that addEmpty inserted.
        spacer = new EmptyObject(true);
    }

    EmptyObject spacer;

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * The flag is only stored here for callers to read back; nothing in this adapter branches on
     * it.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    private boolean isLoading;

    private MessageActionListener listner;

    /**
     * The checks run in order: a null entry means the footer, position 0 means the topic, then the
     * spacer, then advert comments. Anything else past position 0 is cast to Comment. Example:
     * [topic, c1, spacer, null] gives types 0, 1, 4, 2.
     */
    public int getItemViewType(int position) {

        if (data == null) return VIEW_TYPE_LOADING;

        if (data.get(position) == null) {
            return VIEW_TYPE_LOADING;
        }

        if (position == 0) {
            return VIEW_TYPE_POST;
        }

        if (data.get(position) instanceof EmptyObject) {
            return VIEW_TYPE_EMPTY;
        }

        if (((Comment) data.get(position)).getAdvert() != null) {
            return VIEW_TYPE_ADVERT;
        }

        return VIEW_TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_POST) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item, parent, false);
            return new PostViewHolder(itemView);

        } else if (viewType == VIEW_TYPE_COMMENT) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
            return new CommentViewHolder(itemView);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_comment_item, parent, false);
            return new LoadMoreCommentViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_ADVERT) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.advert_view_item, parent, false);
            return new AdvertViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_EMPTY) {
            View itemView = new View(parent.getContext());
            // A plain view 10 pixels tall and as wide as the parent, used as a gap row with
            // nothing bound to it.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
            return new EmptyViewHolder(itemView);
        }

        // A view type not listed above yields null.
        return null;
    }

    /**
     * Replaces the whole list with just the topic. Example: with 5 rows it notifies removal of
     * range (0, 5), then inserts at 0, so the list becomes [topic].
     */
    public void addPost(Topic topic) {
        int size = data.size();
        data.clear();
        notifyItemRangeRemoved(0, size);
        data.add(0, topic);
        notifyItemInserted(0);
    }

    public void changeComment(Comment comment) {
        // The loop starts at 1 to skip the topic. The footer, spacer and advert rows are skipped,
        // and only the first comment with a matching postId is replaced.
        for (int i = 1; i < data.size(); i++) {
            if (!(data.get(i) instanceof Comment) || ((Comment) data.get(i)).getAdvert() != null) continue;

            if (((Comment) data.get(i)).getPostId().equals(comment.getPostId())) {
                data.remove(i);
                data.add(i, comment);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Returns -1 when no plain comment has this postId. Advert rows, the spacer and the footer are
     * never matched.
     */
    public int findItem(String postId) {
        int pos = -1;

        for (int i = 1; i < data.size(); i++) {

            if (!(data.get(i) instanceof Comment) || ((Comment) data.get(i)).getAdvert() != null) continue;

            if (((Comment) data.get(i)).getPostId().equals(postId)) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    /**
     * The -1 that findItem returns for "not found" maps to null. Any other position must hold a
     * Comment, because the entry is cast.
     */
    public Comment getComment(int pos) {
        if (pos == -1 || pos >= data.size()) return null;
        return (Comment) data.get(pos);
    }

    /**
     * Indices at or past the end are ignored.
     */
    public void removeItem(int i) {
        if (i < data.size()) {
            data.remove(i);
            notifyItemRemoved(i);
        }
    }

    /**
     * Keeps the topic at index 0 and repeatedly removes index 1 until only it remains, then
     * refreshes every row.
     */
    public void clearComments() {

        while (data.size() > 1) {
            data.remove(1);
        }

        notifyDataSetChanged();
    }

    /**
     * Appends comments and returns the position where they begin, which is the old size. When more
     * than two rows exist, the last row is cast to Comment and incoming comments with its postId
     * are dropped. Example: [topic, c5, c6] with incoming [c6, c7] appends only c7, notifies (3,
     * 1) and returns 3.
     */
    public int addComments(List<Comment> comments) {

        int indexStart = data.size();

        List<Comment> list = new ArrayList<>();

        if (data.size() > 2) {

            // skip the comment that is already the last item
            Comment item = (Comment) data.get(data.size() - 1);
            for (Comment i : comments) {
                if (!item.getPostId().equals(i.getPostId())) list.add(i);
            }

        } else {
            list.addAll(comments);
        }

        data.addAll(list);
        notifyItemRangeInserted(indexStart, list.size());

        return indexStart;
    }

    /**
     * A null entry is the footer, and at most one is kept.
     */
    public void addFooter() {
        if (data.contains(null)) {
            return;
        }
        data.add(null);
        notifyItemInserted(data.size() - 1);
    }

    public void updateAllField() {
        notifyDataSetChanged();
    }

    public void removeFooter() {

        if (!data.contains(null)) {
            return;
        }

        // The footer is taken to be the last entry. After removal, data.size() equals the footer's
        // old index, so that index is what gets notified.
        data.remove(data.size() - 1);
        notifyItemRemoved(data.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Spacer rows fall through every branch because they have nothing to bind.
        int type = getItemViewType(position);

        if (type == VIEW_TYPE_POST) {
            ((PostViewHolder) holder).bind((Topic) data.get(position));
        } else if (type == VIEW_TYPE_COMMENT) {
            ((CommentViewHolder) holder).bind((Comment) data.get(position), listner);
        } else if (type == VIEW_TYPE_ADVERT) {
            ((AdvertViewHolder) holder).bind((Comment) data.get(position));
        } else if (type == VIEW_TYPE_LOADING) {
            ((LoadMoreCommentViewHolder) holder).bind(loadMoreComment);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void clear() {

        this.data.clear();
        notifyDataSetChanged();
    }

    /**
     * Swaps the topic at index 0 in place with a change notification instead of remove/insert, so
     * the list must not be empty.
     */
    public void updatePost(Topic topic) {

        data.remove(0);
        data.add(0, topic);
        notifyItemChanged(0);
    }

    public void addEmpty() {
        data.add(spacer);
        notifyItemInserted(data.size() - 1);
    }

    public void removeEmpty() {
        if (data.contains(spacer)) {
            // The position is read before removal so the notification targets the row that
            // actually disappears.
            int pos = data.indexOf(spacer);
            data.remove(spacer);
            if (pos != -1) {
                notifyItemRemoved(pos);
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
