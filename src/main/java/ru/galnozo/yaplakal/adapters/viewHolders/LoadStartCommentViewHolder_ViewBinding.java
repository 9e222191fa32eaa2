/*
 * Fills LoadStartCommentViewHolder's loadStartComments button from the row view by id and type,
 * and clears it on unbind. The lookup fails if the layout lacks that id or the view is not a
 * Button.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class LoadStartCommentViewHolder_ViewBinding implements Unbinder {
  private LoadStartCommentViewHolder target;

  public LoadStartCommentViewHolder_ViewBinding(LoadStartCommentViewHolder target, View source) {
    this.target = target;

    target.loadStartComments = Utils.findRequiredViewAsType(source, R.id.loadStartComments, "field 'loadStartComments'", Button.class);
  }

  @Override
  public void unbind() {
    LoadStartCommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.loadStartComments = null;
  }
}
