/*
 * Connects PostViewHolder's view fields to the views in one inflated post layout, and disconnects
 * them again. The constructor looks up each id in source and assigns the view, cast to the field's
 * type, into the holder's package-private fields. unbind clears the stored target first and then
 * nulls every field, so a second call fails with IllegalStateException instead of running twice.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class PostViewHolder_ViewBinding implements Unbinder {
  private PostViewHolder target;

  /**
   * findRequiredViewAsType is butterknife's internal Utils, not the app's Utils class. It fails
   * with an IllegalStateException naming the field through the description string when an id is
   * missing from source.
   */
  public PostViewHolder_ViewBinding(PostViewHolder target, View source) {
    this.target = target;

    target.auchorImg = Utils.findRequiredViewAsType(source, R.id.auchorImg, "field 'auchorImg'", ImageView.class);
    target.auchorName = Utils.findRequiredViewAsType(source, R.id.auchorName, "field 'auchorName'", TextView.class);
    target.postDay = Utils.findRequiredViewAsType(source, R.id.postDayTxt, "field 'postDay'", TextView.class);
    target.postTime = Utils.findRequiredViewAsType(source, R.id.postTimeTxt, "field 'postTime'", TextView.class);
    target.postCategory = Utils.findRequiredViewAsType(source, R.id.postCategoryTxt, "field 'postCategory'", TextView.class);
    target.postRank = Utils.findRequiredViewAsType(source, R.id.postRank, "field 'postRank'", TextView.class);
    target.postTitle = Utils.findRequiredViewAsType(source, R.id.postTitle, "field 'postTitle'", TextView.class);
    target.postBody = Utils.findRequiredViewAsType(source, R.id.postBody, "field 'postBody'", TextView.class);
    target.dislikePost = Utils.findRequiredViewAsType(source, R.id.dislikePost, "field 'dislikePost'", ImageView.class);
    target.likePost = Utils.findRequiredViewAsType(source, R.id.likePost, "field 'likePost'", ImageView.class);
    // The holder's auchor field is bound to the layout's rootView id. That is why the click
    // listener set on it in bind covers the whole row.
    target.auchor = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'auchor'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PostViewHolder target = this.target;
    // A second unbind is reported as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled. This marks the binding as used even if a
    // later step throws.
    this.target = null;

    target.auchorImg = null;
    target.auchorName = null;
    target.postDay = null;
    target.postTime = null;
    target.postCategory = null;
    target.postRank = null;
    target.postTitle = null;
    target.postBody = null;
    target.dislikePost = null;
    target.likePost = null;
    target.auchor = null;
  }
}
