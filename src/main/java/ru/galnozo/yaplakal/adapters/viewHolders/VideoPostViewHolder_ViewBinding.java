/*
 * Connects VideoPostViewHolder's description text, divider and WebView to the views found by id in
 * an inflated video row, and nulls them on unbind. A missing id throws while binding. A second
 * unbind throws IllegalStateException.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class VideoPostViewHolder_ViewBinding implements Unbinder {
  private VideoPostViewHolder target;

  public VideoPostViewHolder_ViewBinding(VideoPostViewHolder target, View source) {
    this.target = target;

    target.postDesc = Utils.findRequiredViewAsType(source, R.id.postDescription, "field 'postDesc'", TextView.class);
    // The divider field is a plain View, so it is looked up without a type cast.
    target.postDivider = Utils.findRequiredView(source, R.id.postImageDivider, "field 'postDivider'");
    target.postVideo = Utils.findRequiredViewAsType(source, R.id.postVideo, "field 'postVideo'", WebView.class);
  }

  @Override
  public void unbind() {
    VideoPostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postDesc = null;
    target.postDivider = null;
    target.postVideo = null;
  }
}
