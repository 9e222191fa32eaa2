/*
 * Connects AuthActivity's two text fields and its four click handlers to views found by id. Each
 * clickable view is stored so that unbind can remove its listener. unbind also clears the field
 * references and throws if it is called a second time.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import ru.galnozo.yaplakal.R;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  private View forgotPassView;

  private View enterBtnView;

  private View regBtnView;

  private View nextBtnView;

  public AuthActivity_ViewBinding(AuthActivity target) {
    // Without an explicit root, views are looked up in the window's decor view, which holds the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    this.target = target;

    View view;
    target.loginEdit = Utils.findRequiredViewAsType(source, R.id.loginEdit, "field 'loginEdit'", TextInputEditText.class);
    target.passEdit = Utils.findRequiredViewAsType(source, R.id.passEdit, "field 'passEdit'", TextInputEditText.class);
    // The description strings appear in the exception thrown when a required view is missing,
    // naming what needed it.
    view = Utils.findRequiredView(source, R.id.forgotPass, "method 'forgotPass'");
    forgotPassView = view;
    // Debouncing listeners drop a click that arrives right after another, so one double tap
    // triggers the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPass();
      }
    });
    view = Utils.findRequiredView(source, R.id.enterBtn, "method 'enterClick'");
    enterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.regBtn, "method 'regClick'");
    regBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regClick();
      }
    });
    // The nextBtn view is routed to closeClick, whose name differs from the id.
    view = Utils.findRequiredView(source, R.id.nextBtn, "method 'closeClick'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick();
      }
    });
  }

  @Override
  public void unbind() {
    AuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind fail fast instead of touching views that are
    // already cleared.
    this.target = null;

    target.loginEdit = null;
    target.passEdit = null;

    // Removing the listeners stops the retained views from holding handlers that reference the
    // activity.
    forgotPassView.setOnClickListener(null);
    forgotPassView = null;
    enterBtnView.setOnClickListener(null);
    enterBtnView = null;
    regBtnView.setOnClickListener(null);
    regBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
