/*
 * Connects UserViewHolder's five view fields to the views found by id in an inflated user row, and
 * clears them on unbind. A missing id throws while binding, with a message naming the field.
 * Calling unbind a second time throws IllegalStateException, because the first call drops the
 * target.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class UserViewHolder_ViewBinding implements Unbinder {
  private UserViewHolder target;

  public UserViewHolder_ViewBinding(UserViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.profileAvatar, "field 'avatar'", ImageView.class);
    target.onlineFlag = Utils.findRequiredViewAsType(source, R.id.onlineFlag, "field 'onlineFlag'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.username, "field 'name'", TextView.class);
    target.last = Utils.findRequiredViewAsType(source, R.id.lastActivity, "field 'last'", TextView.class);
    // The root field takes the rootView id, so the whole row receives the click listener that bind
    // sets.
    target.root = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserViewHolder target = this.target;
    // target is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.onlineFlag = null;
    target.name = null;
    target.last = null;
    target.root = null;
  }
}
