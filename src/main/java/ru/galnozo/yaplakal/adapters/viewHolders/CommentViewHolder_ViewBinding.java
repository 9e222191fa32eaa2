/*
 * Wires CommentViewHolder's view fields to their views by id and can later release them.
 * ButterKnife.bind in the holder's constructor locates this class and runs its constructor, which
 * looks each id up in source and casts it, failing with a message naming the field when a view is
 * absent or of another type. unbind nulls the same fields.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class CommentViewHolder_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; this is what rejects a repeated unbind.
     */
    private CommentViewHolder target;

    public CommentViewHolder_ViewBinding(CommentViewHolder target, View source) {
        this.target = target;

        // The field name in each message tells which field a layout could not fill.
        target.auchorImg = Utils.findRequiredViewAsType(source, R.id.auchorImg, "field 'auchorImg'", ImageView.class);
        target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", ImageView.class);
        target.dislike = Utils.findRequiredViewAsType(source, R.id.dislike, "field 'dislike'", ImageView.class);
        target.actionComment = Utils.findRequiredViewAsType(source, R.id.actionComment, "field 'actionComment'", ImageView.class);
        target.auchorName = Utils.findRequiredViewAsType(source, R.id.auchorName, "field 'auchorName'", TextView.class);
        target.postTime = Utils.findRequiredViewAsType(source, R.id.postTimeTxt, "field 'postTime'", TextView.class);
        target.postRank = Utils.findRequiredViewAsType(source, R.id.postRank, "field 'postRank'", TextView.class);
        target.commentPost = Utils.findRequiredViewAsType(source, R.id.commentPost, "field 'commentPost'", TextView.class);
        target.commentAttach = Utils.findRequiredViewAsType(source, R.id.commentAttach, "field 'commentAttach'", RecyclerView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'root'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CommentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind finds null and throws.
        this.target = null;

        target.auchorImg = null;
        target.like = null;
        target.dislike = null;
        target.actionComment = null;
        target.auchorName = null;
        target.postTime = null;
        target.postRank = null;
        target.commentPost = null;
        target.commentAttach = null;
        target.root = null;
    }
}
