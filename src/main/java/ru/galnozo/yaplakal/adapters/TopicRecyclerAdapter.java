/*
 * Feeds a RecyclerView for a topic screen built from TopicData wrappers, each of which reports its
 * own view type, so the adapter switches on getDataType rather than checking classes. setTopic
 * builds the head section: the topic row, one row per attachment, then a comment header.
 * Everything after the header is the comments area, which clearComment empties and which
 * addComments, addMyComment, addLoading, addEmpty and addShowAllComment append to. The callbacks
 * given to the constructor are handed to the view holders at bind time.
 */
package ru.galnozo.yaplakal.adapters;

import android.text.TextUtils;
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
import ru.galnozo.yaplakal.adapters.viewHolders.ImagePostViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.LoadMoreCommentViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.LoadStartCommentViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.PostViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.VideoPostViewHolder;
import ru.galnozo.yaplakal.interfaces.LoadMoreComment;
import ru.galnozo.yaplakal.interfaces.base.DefoultClickListner;
import ru.galnozo.yaplakal.interfaces.base.MessageActionListener;
import ru.galnozo.yaplakal.models.Comment;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.models.Topic;
import ru.galnozo.yaplakal.models.TopicData;

public class TopicRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created up front, so getItemCount is 0 and the clear methods work before setTopic is called.
     */
    private List<TopicData> data = new ArrayList<>();

    private LoadMoreComment loadMoreComment;

    private MessageActionListener listener;

    private DefoultClickListner defoultClickListner;

    public TopicRecyclerAdapter(LoadMoreComment loadMoreComment, MessageActionListener listener, DefoultClickListner defoultClickListner) {
        this.loadMoreComment = loadMoreComment;
        this.listener = listener;
        this.defoultClickListner = defoultClickListner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        switch (type) {
            case TopicData.TYPE_TOPIC:
                View topicItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item, parent, false);
                return new PostViewHolder(topicItem);
            case TopicData.TYPE_ATTACH_PHOTO:
                View imagePostItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.attach_image_item, parent, false);
                return new ImagePostViewHolder(imagePostItem);
            case TopicData.TYPE_ATTACH_VIDEO:
                View videoPostItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.attach_video_item, parent, false);
                return new VideoPostViewHolder(videoPostItem);
            case TopicData.TYPE_COMMENT_HEADER:
                View commentHeaderItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_header, parent, false);
                return new EmptyViewHolder(commentHeaderItem);
            case TopicData.TYPE_COMMENT:
                View commentItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
                return new CommentViewHolder(commentItem);
            case TopicData.TYPE_ADVERT:
                View advertViewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.advert_view_item, parent, false);
                return new AdvertViewHolder(advertViewItem);
            case TopicData.TYPE_LOAD_MORE:
                View loadingCommentItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_comment_item, parent, false);
                return new LoadMoreCommentViewHolder(loadingCommentItem);
            case TopicData.TYPE_EMPTY:
                View spacerItem = new View(parent.getContext());
                spacerItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
                return new EmptyViewHolder(spacerItem);
            case TopicData.TYPE_LOAD_FIRST_COMMENT:
                View loadStartCommentItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_comment_start, parent, false);
                return new LoadStartCommentViewHolder(loadStartCommentItem);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the wrapper, so the same constants drive creation and
        // binding.
        return data.get(position).getDataType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);

        // Header and spacer rows have no case here, so nothing is bound to them.
        switch (type) {
            case TopicData.TYPE_LOAD_FIRST_COMMENT:
                ((LoadStartCommentViewHolder) holder).bind(listener);
                break;
            case TopicData.TYPE_TOPIC:
                ((PostViewHolder) holder).bind(data.get(position).getTopic());
                break;
            case TopicData.TYPE_ATTACH_PHOTO:
                ((ImagePostViewHolder) holder).bind(data.get(position).getAttach(), defoultClickListner);
                break;
            case TopicData.TYPE_ATTACH_VIDEO:
                ((VideoPostViewHolder) holder).bind(data.get(position).getAttach(), defoultClickListner);
                break;
            case TopicData.TYPE_COMMENT:
                ((CommentViewHolder) holder).bind(data.get(position).getComment(), listener);
                break;
            case TopicData.TYPE_LOAD_MORE:
                ((LoadMoreCommentViewHolder) holder).bind(loadMoreComment);
                break;
            case TopicData.TYPE_ADVERT:
                // An advert row is bound only when it wraps a Comment. Otherwise the holder is
                // left as it was created.
                if (data.get(position).getComment() != null) {
                    ((AdvertViewHolder) holder).bind(data.get(position).getComment());
                } else {
                    data.get(position).getAttach();
                }
                break;
        }
    }

    /**
     * Appends comments after the current rows and returns the old size, which is the position of
     * the first new row. It searches backwards for the last existing comment row. With none found,
     * every incoming comment is appended.
     */
    public int addComments(List<Comment> comments) {

        int lastItemPosition = data.size();

        List<TopicData> list = new ArrayList<>();

        for (Comment i : comments) list.add(new TopicData(i));

        // last comment already in the list
        TopicData topicData = null;

        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).getDataType() == TopicData.TYPE_COMMENT) {
                topicData = data.get(i);
                break;
            }
        }

        if (topicData == null) {
            data.addAll(list);
            notifyItemRangeInserted(lastItemPosition, list.size());
            return lastItemPosition;
        }

        // When the last comment's postId is empty, nothing is added. Otherwise only comments with
        // a non-empty postId that differs from it are added. Example: [topic, attach, header, c10]
        // with incoming [c10, c11, c12] appends c11 and c12, notifies (4, 2) and returns 4.
        if (!TextUtils.isEmpty(topicData.getComment().getPostId())) {
            for (TopicData item : list) {
                if (item.getComment() != null && !TextUtils.isEmpty(item.getComment().getPostId())) {
                    if (!item.getComment().getPostId().equals(topicData.getComment().getPostId())) {
                        data.add(item);
                    }
                }
            }
        }

        // The count is however many rows were actually appended, and it can be 0.
        notifyItemRangeInserted(lastItemPosition, data.size() - lastItemPosition);

        return lastItemPosition;
    }

    public void removeItem(int i) {
        if (i > -1 && i < data.size()) {
            data.remove(i);
            notifyItemRemoved(i);
        }
    }

    /**
     * Starts at 1 to skip the topic row. The first comment row with the same postId gets a fresh
     * wrapper, and the passed comment's postId must be non-null because equals is called on it.
     */
    public void changeComment(Comment comment) {

        for (int i = 1; i < data.size(); i++) {
            if (data.get(i).getDataType() == TopicData.TYPE_COMMENT) {
                if (comment.getPostId().equals(data.get(i).getComment().getPostId())) {
                    data.remove(i);
                    data.add(i, new TopicData(comment));
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Notifies with the old size so every removed row is reported.
     */
    public void clearAll() {
        int size = data.size();
        data.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void clearComment() {
        // everything after the comment header is removed
        int start = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getDataType() == TopicData.TYPE_COMMENT_HEADER) {
                start = i + 1;
                break;
            }
        }

        // Nothing happens when there is no header (setTopic was never called) or when nothing
        // follows it.
        if (start == -1) return;
        if (data.size() <= start) return;

        int count = 0;
        // Removes from the end so the indices still to be visited do not shift. Example: header at
        // 2 and size 6 gives start 3, removes 5, 4 and 3, then notifies (3, 3).
        for (int i = data.size() - 1; i >= start; i--) {
            data.remove(i);
            count++;
        }

        notifyItemRangeRemoved(start, count);
    }

    public void addLoading() {
        data.add(new TopicData(TopicData.TYPE_LOAD_MORE));
        notifyItemInserted(data.size() - 1);
    }

    /**
     * Only the first load-more row is removed.
     */
    public void removeLoading() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getDataType() == TopicData.TYPE_LOAD_MORE) {
                data.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Collects attachments from the head section only, because the loop stops at the comment
     * header. Advert rows count as attachments too.
     */
    public ArrayList<PostAttach> getTopicAttaches() {

        ArrayList<PostAttach> attaches = new ArrayList<>();

        for (TopicData i : data) {
            if (i.getDataType() == TopicData.TYPE_COMMENT_HEADER) break;
            if (i.getDataType() == TopicData.TYPE_ATTACH_PHOTO
                || i.getDataType() == TopicData.TYPE_ATTACH_VIDEO
                || i.getDataType() == TopicData.TYPE_ADVERT
            ) {
                attaches.add(i.getAttach());
            }
        }

        return attaches;
    }

    /**
     * Any exception, such as a position out of range, is turned into null.
     */
    public Comment getComment(int position) {
        try {
            return data.get(position).getComment();
        } catch (Exception e) {
            return null;
        }
    }

    public void addEmpty() {
        data.add(new TopicData(TopicData.TYPE_EMPTY));
        notifyItemInserted(data.size() - 1);
    }

    public void addShowAllComment() {
        data.add(new TopicData(TopicData.TYPE_LOAD_FIRST_COMMENT));
        notifyItemInserted(data.size() - 1);
    }

    /**
     * Replaces the comments area with a load-first-comment row followed by the given comments.
     * Example: header at 2 leaves size 3 after clearing, and adding the row plus 2 comments makes
     * size 6. The notification (6 - 2 - 1, 2 + 1) = (3, 3) then covers the new row and the
     * comments.
     */
    public void addMyComment(List<Comment> myComments) {
        clearComment();
        data.add(new TopicData(TopicData.TYPE_LOAD_FIRST_COMMENT));

        List<TopicData> list = new ArrayList<>();
        for (Comment i : myComments) list.add(new TopicData(i));

        data.addAll(list);
        notifyItemRangeInserted(data.size() - list.size() - 1, list.size() + 1);
    }

    /**
     * Rebuilds from scratch: the topic row, each attachment, then the header that marks the start
     * of the comments area. A null attachment list gives just the topic row and the header.
     */
    public void setTopic(Topic topic) {
        clearAll();
        data.add(new TopicData(topic));

        if (topic.getAttach() != null) {
            for (PostAttach i : topic.getAttach()) {
                data.add(new TopicData(i));
            }
        }

        data.add(new TopicData(TopicData.TYPE_COMMENT_HEADER));
        notifyItemRangeInserted(0, data.size());
    }

    /**
     * Scans every row, advert rows included, and skips comments whose postId is null. Returns -1
     * when no row matches.
     */
    public int getItemPos(Comment comment) {

        for (int i = 0; i < data.size(); i++) {

            if (data.get(i).getComment() != null) {
                if (data.get(i).getComment().getPostId() != null) {
                    if (data.get(i).getComment().getPostId().equals(comment.getPostId())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
}
