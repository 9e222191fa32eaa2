/*
 * Binds CategoryActivity's recycler view and toolbar by id and routes menu-button clicks to its
 * close method, which cancels the pick. unbind clears those references and the listener, and
 * throws if it is called twice.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  private View menuBtnView;

  public CategoryActivity_ViewBinding(CategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", Toolbar.class);
    // The menu button has no field in the activity; only its click is bound, so the view is kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.menuBtn, "method 'close'");
    menuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.topbar = null;

    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
  }
}
