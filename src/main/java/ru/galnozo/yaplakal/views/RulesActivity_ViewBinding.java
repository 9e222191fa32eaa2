/*
 * Connects RulesActivity to its layout: the constructor sets the error layout and text fields and
 * sends debounced menu-button clicks to finishView, and unbind() clears them. It must run after
 * setContentView, because the one-argument constructor searches the window's decor view.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class RulesActivity_ViewBinding implements Unbinder {
  private RulesActivity target;

  private View menuBtnView;

  public RulesActivity_ViewBinding(RulesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RulesActivity_ViewBinding(final RulesActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if its id is missing from the layout or the view has
    // another type.
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.infoTxt, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menuBtn, "method 'finishView'");
    menuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishView();
      }
    });
  }

  @Override
  public void unbind() {
    RulesActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorLayout = null;
    target.text = null;

    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
  }
}
