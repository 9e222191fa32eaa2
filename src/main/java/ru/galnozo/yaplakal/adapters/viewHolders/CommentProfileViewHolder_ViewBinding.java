/*
 * ButterKnife binding for CommentProfileViewHolder: the constructor resolves seven views from the
 * item view by id, casting each to its field's type and throwing when one is missing or mistyped.
 * unbind nulls every field. Several fields take ids with other names, such as root from item and
 * postTime from postTimeTxt.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class CommentProfileViewHolder_ViewBinding implements Unbinder {
  private CommentProfileViewHolder target;

  public CommentProfileViewHolder_ViewBinding(CommentProfileViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.postTitle, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.postBody, "field 'body'", TextView.class);
    target.auchorImg = Utils.findRequiredViewAsType(source, R.id.auchorImg, "field 'auchorImg'", ImageView.class);
    target.auchorName = Utils.findRequiredViewAsType(source, R.id.auchorName, "field 'auchorName'", TextView.class);
    target.postTime = Utils.findRequiredViewAsType(source, R.id.postTimeTxt, "field 'postTime'", TextView.class);
    target.postRank = Utils.findRequiredViewAsType(source, R.id.postRank, "field 'postRank'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.item, "field 'root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommentProfileViewHolder target = this.target;
    // The target is cleared first, so a second unbind hits this guard and throws rather than
    // touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.body = null;
    target.auchorImg = null;
    target.auchorName = null;
    target.postTime = null;
    target.postRank = null;
    target.root = null;
  }
}
