/*
 * ButterKnife binding for AdvertViewHolder: the constructor looks up parent and divider in the
 * item view and throws when either is missing. unbind nulls both fields and its target, so a
 * second unbind throws IllegalStateException.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class AdvertViewHolder_ViewBinding implements Unbinder {
  private AdvertViewHolder target;

  public AdvertViewHolder_ViewBinding(AdvertViewHolder target, View source) {
    this.target = target;

    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", ConstraintLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    AdvertViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.divider = null;
  }
}
