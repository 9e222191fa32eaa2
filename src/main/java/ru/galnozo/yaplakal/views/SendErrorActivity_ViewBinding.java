/*
 * Binds a SendErrorActivity to its layout. The constructor assigns the mail and message fields
 * from the source view and wires the save and back buttons, each through a debouncing listener, to
 * save and back. The one-argument constructor searches the window's decor view. unbind clears the
 * fields and both listeners and may run only once; a second call throws IllegalStateException.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class SendErrorActivity_ViewBinding implements Unbinder {
  private SendErrorActivity target;

  /**
   * Both button views are kept so unbind can detach their listeners.
   */
  private View backBtn;

  private View saveBtn;

  public SendErrorActivity_ViewBinding(SendErrorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendErrorActivity_ViewBinding(final SendErrorActivity target, View source) {
    this.target = target;

    View view;
    target.mail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mail'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", EditText.class);
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'save'");
    saveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    backBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    SendErrorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mail = null;
    target.message = null;

    saveBtn.setOnClickListener(null);
    saveBtn = null;
    backBtn.setOnClickListener(null);
    backBtn = null;
  }
}
