/*
 * Connects RaitingActivity to its layout: the constructor looks up four views by id into the
 * activity's fields and routes menu-button clicks to close(), and unbind() undoes both. It must
 * run after setContentView, because the one-argument constructor searches the window's decor view.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class RaitingActivity_ViewBinding implements Unbinder {
  private RaitingActivity target;

  private View menuBtnView;

  public RaitingActivity_ViewBinding(RaitingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RaitingActivity_ViewBinding(final RaitingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing from the layout or the
    // view has another type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.update, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.toolbarTxt = Utils.findRequiredViewAsType(source, R.id.toolbarTxt, "field 'toolbarTxt'", TextView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.menuBtn, "method 'close'");
    menuBtnView = view;
    // The debouncing listener ignores a tap repeated before the first has been handled, so close()
    // runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    RaitingActivity target = this.target;
    // target also serves as the bound flag, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.toolbarTxt = null;
    target.topbar = null;

    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
  }
}
