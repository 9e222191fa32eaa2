/*
 * Fills MessageTimeViewHolder's time field with the R.id.time TextView found in the row view, and
 * unbind clears it. A missing view, or one of another type, makes the constructor fail.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class MessageTimeViewHolder_ViewBinding implements Unbinder {
  private MessageTimeViewHolder target;

  public MessageTimeViewHolder_ViewBinding(MessageTimeViewHolder target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageTimeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
  }
}
