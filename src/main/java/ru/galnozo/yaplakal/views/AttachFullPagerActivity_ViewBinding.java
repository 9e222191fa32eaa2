/*
 * Binds AttachFullPagerActivity's annotated fields to views and routes back-button clicks to its
 * back method. The one-argument constructor searches the window's decor view. unbind reverses all
 * of this and may be called only once.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.widgets.ViewPagerFixed;

public class AttachFullPagerActivity_ViewBinding implements Unbinder {
  private AttachFullPagerActivity target;

  private View backView;

  public AttachFullPagerActivity_ViewBinding(AttachFullPagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AttachFullPagerActivity_ViewBinding(final AttachFullPagerActivity target,
      View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw if the id is missing or the view has the wrong type,
    // quoting the description string in the message.
    target.pager = Utils.findRequiredViewAsType(source, R.id.idMyGroupViewPager, "field 'pager'", ViewPagerFixed.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    // Kept so that unbind can detach the click listener after the target's field has been cleared.
    backView = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap does
    // not call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    AttachFullPagerActivity target = this.target;
    // The target reference doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.title = null;
    target.back = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
