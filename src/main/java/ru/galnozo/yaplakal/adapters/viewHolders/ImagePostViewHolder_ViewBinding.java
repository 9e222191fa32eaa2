/*
 * Looks up the three views of an ImagePostViewHolder under the given root, casting the description
 * and image to their types, and nulls them on unbind. The divider stays a plain View.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class ImagePostViewHolder_ViewBinding implements Unbinder {
  private ImagePostViewHolder target;

  public ImagePostViewHolder_ViewBinding(ImagePostViewHolder target, View source) {
    this.target = target;

    target.postDesc = Utils.findRequiredViewAsType(source, R.id.postDescription, "field 'postDesc'", TextView.class);
    target.postDivider = Utils.findRequiredView(source, R.id.postImageDivider, "field 'postDivider'");
    target.postImage = Utils.findRequiredViewAsType(source, R.id.postImage, "field 'postImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImagePostViewHolder target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postDesc = null;
    target.postDivider = null;
    target.postImage = null;
  }
}
