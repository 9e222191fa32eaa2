/*
 * ButterKnife binding that sets CategoryHeaderViewHolder.header from the catHeaderTxt view and
 * throws if that view is missing or not a TextView. On unbind it clears the field; a second unbind
 * throws IllegalStateException because the target was nulled on the first call.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class CategoryHeaderViewHolder_ViewBinding implements Unbinder {
  private CategoryHeaderViewHolder target;

  public CategoryHeaderViewHolder_ViewBinding(CategoryHeaderViewHolder target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.catHeaderTxt, "field 'header'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
  }
}
