/*
 * Assigns each view field of a FeedViewHolder by looking up its ID under the given root and
 * casting it to the field's type. unbind nulls the same fields again. The constructor and unbind
 * cover the same fifteen fields, so a field added to the holder has to be added to both.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class FeedViewHolder_ViewBinding implements Unbinder {
  private FeedViewHolder target;

  /**
   * findRequiredViewAsType throws, naming the field in its message, when an ID is absent or of
   * another type. A layout missing any of these views therefore fails at bind time.
   */
  public FeedViewHolder_ViewBinding(FeedViewHolder target, View source) {
    this.target = target;

    target.auchorImg = Utils.findRequiredViewAsType(source, R.id.auchorImg, "field 'auchorImg'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", CardView.class);
    target.auchorName = Utils.findRequiredViewAsType(source, R.id.auchorName, "field 'auchorName'", TextView.class);
    target.postDay = Utils.findRequiredViewAsType(source, R.id.postDayTxt, "field 'postDay'", TextView.class);
    target.postTime = Utils.findRequiredViewAsType(source, R.id.postTimeTxt, "field 'postTime'", TextView.class);
    target.postCategory = Utils.findRequiredViewAsType(source, R.id.postCategoryTxt, "field 'postCategory'", TextView.class);
    target.postRank = Utils.findRequiredViewAsType(source, R.id.postRank, "field 'postRank'", TextView.class);
    target.postTitle = Utils.findRequiredViewAsType(source, R.id.postTitle, "field 'postTitle'", TextView.class);
    target.postBody = Utils.findRequiredViewAsType(source, R.id.postBody, "field 'postBody'", TextView.class);
    target.postViewed = Utils.findRequiredViewAsType(source, R.id.viewCounter, "field 'postViewed'", TextView.class);
    target.postComment = Utils.findRequiredViewAsType(source, R.id.commentCounter, "field 'postComment'", TextView.class);
    target.postOpen = Utils.findRequiredViewAsType(source, R.id.openPostBtn, "field 'postOpen'", TextView.class);
    // open is kept as a plain View, so no type is checked for it.
    target.open = Utils.findRequiredView(source, R.id.open, "field 'open'");
    target.postWeb = Utils.findRequiredViewAsType(source, R.id.video, "field 'postWeb'", WebView.class);
    target.postImg = Utils.findRequiredViewAsType(source, R.id.postImage, "field 'postImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedViewHolder target = this.target;
    // unbind works once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference and every field releases the views, so the binding no longer
    // holds the layout.
    this.target = null;

    target.auchorImg = null;
    target.rootView = null;
    target.auchorName = null;
    target.postDay = null;
    target.postTime = null;
    target.postCategory = null;
    target.postRank = null;
    target.postTitle = null;
    target.postBody = null;
    target.postViewed = null;
    target.postComment = null;
    target.postOpen = null;
    target.open = null;
    target.postWeb = null;
    target.postImg = null;
  }
}
