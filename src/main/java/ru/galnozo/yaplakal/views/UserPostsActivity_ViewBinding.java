/*
 * Binds UserPostsActivity's toolbar and title views and makes backBtn call its back method. Unbind
 * undoes both and may run only once.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class UserPostsActivity_ViewBinding implements Unbinder {
  private UserPostsActivity target;

  private View viewBackBtn;

  public UserPostsActivity_ViewBinding(UserPostsActivity target) {
    // Searches the whole window's decor view, so it must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public UserPostsActivity_ViewBinding(final UserPostsActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field or method if the id is missing or
    // the view has another type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", Toolbar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarTxt, "field 'toolbar'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    UserPostsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.toolbar = null;

    // Removing the listener drops the view's reference to the activity, which the anonymous
    // listener captured.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
