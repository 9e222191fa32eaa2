/*
 * Connects RegActivity to its layout: the constructor fills the three text fields and the toggle,
 * and attaches listeners that forward the toggle's state to changeState and clicks on the
 * register, rules and back views to regBtnClick, rulesClick and finishView. unbind() clears the
 * fields and removes all four listeners. It must run after setContentView, because the
 * one-argument constructor searches the window's decor view.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import ru.galnozo.yaplakal.R;

public class RegActivity_ViewBinding implements Unbinder {
  private RegActivity target;

  /**
   * Kept only so unbind can remove the listener; the same holds for the three view fields below.
   */
  private View rulesToggleView;

  private View rulesView;

  private View regBtnView;

  private View backBtnView;

  public RegActivity_ViewBinding(RegActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegActivity_ViewBinding(final RegActivity target, View source) {
    this.target = target;

    View view;
    target.loginEdit = Utils.findRequiredViewAsType(source, R.id.loginEdit, "field 'loginEdit'", TextInputEditText.class);
    target.passEdit = Utils.findRequiredViewAsType(source, R.id.passwordEdit, "field 'passEdit'", TextInputEditText.class);
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.mailEdit, "field 'emailEdit'", TextInputEditText.class);
    // The toggle is looked up once and serves both as the field and as the source of
    // checked-change events; castView throws if it is not a ToggleButton.
    view = Utils.findRequiredView(source, R.id.rules_toggie, "field 'toggle' and method 'changeState'");
    target.toggle = Utils.castView(view, R.id.rules_toggie, "field 'toggle'", ToggleButton.class);
    rulesToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.changeState(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.regBtn, "method 'regBtnClick'");
    regBtnView = view;
    // Debounced, so a tap repeated before the first is handled does not call regBtnClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.regBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rules_view, "method 'rulesClick'");
    rulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rulesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'finishView'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishView();
      }
    });
  }

  @Override
  public void unbind() {
    RegActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginEdit = null;
    target.passEdit = null;
    target.emailEdit = null;
    target.toggle = null;

    ((CompoundButton) rulesToggleView).setOnCheckedChangeListener(null);
    rulesToggleView = null;
    regBtnView.setOnClickListener(null);
    regBtnView = null;
    rulesView.setOnClickListener(null);
    rulesView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
