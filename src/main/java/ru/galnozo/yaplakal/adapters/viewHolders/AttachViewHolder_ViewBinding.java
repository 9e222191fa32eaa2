/*
 * ButterKnife binding for AttachViewHolder: the constructor fills the four view fields from the
 * item view by id, and each lookup throws when its view is missing or has another type. unbind
 * clears all four fields.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class AttachViewHolder_ViewBinding implements Unbinder {
  private AttachViewHolder target;

  public AttachViewHolder_ViewBinding(AttachViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.deleteContaner = Utils.findRequiredViewAsType(source, R.id.deleteContaner, "field 'deleteContaner'", CardView.class);
  }

  @Override
  public void unbind() {
    AttachViewHolder target = this.target;
    // The target is nulled before the fields, so a second unbind hits this check and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.delete = null;
    target.type = null;
    target.deleteContaner = null;
  }
}
