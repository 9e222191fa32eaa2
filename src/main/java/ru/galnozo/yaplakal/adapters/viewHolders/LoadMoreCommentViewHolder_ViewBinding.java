/*
 * Connects a LoadMoreCommentViewHolder to its row layout. The constructor finds the load and
 * loadAll buttons by id in the source view and stores them in the holder, and unbind clears them
 * again.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class LoadMoreCommentViewHolder_ViewBinding implements Unbinder {
  private LoadMoreCommentViewHolder target;

  public LoadMoreCommentViewHolder_ViewBinding(LoadMoreCommentViewHolder target, View source) {
    this.target = target;

    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", Button.class);
    target.loadAll = Utils.findRequiredViewAsType(source, R.id.loadAll, "field 'loadAll'", Button.class);
  }

  @Override
  public void unbind() {
    LoadMoreCommentViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.load = null;
    target.loadAll = null;
  }
}
