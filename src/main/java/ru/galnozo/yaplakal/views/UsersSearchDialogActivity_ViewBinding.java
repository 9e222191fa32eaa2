/*
 * Binds UsersSearchDialogActivity's search view, toolbar and title text into its fields and routes
 * menuBtn clicks to back. Unbind reverses this and throws if it is called again.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class UsersSearchDialogActivity_ViewBinding implements Unbinder {
  private UsersSearchDialogActivity target;

  private View viewMenuBtn;

  public UsersSearchDialogActivity_ViewBinding(UsersSearchDialogActivity target) {
    // The decor view root means the whole window is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException naming the field or method if the id is missing or
   * the view has another type. A layout lacking one of these ids therefore fails at bind time.
   */
  public UsersSearchDialogActivity_ViewBinding(final UsersSearchDialogActivity target,
      View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", Toolbar.class);
    target.toolbarTxt = Utils.findRequiredViewAsType(source, R.id.toolbarTxt, "field 'toolbarTxt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.menuBtn, "method 'back'");
    viewMenuBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    UsersSearchDialogActivity target = this.target;
    // Target becomes null here, which makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.topbar = null;
    target.toolbarTxt = null;

    // Detaching the listener releases the activity captured by the anonymous click handler.
    viewMenuBtn.setOnClickListener(null);
    viewMenuBtn = null;
  }
}
