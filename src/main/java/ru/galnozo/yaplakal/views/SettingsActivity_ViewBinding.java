/*
 * Wires a SettingsActivity to its layout. The constructor looks up each required view under a root
 * view, stores the typed views into the activity's fields, and attaches a debouncing click
 * listener to each view whose tap calls a method on the activity. Each view given a listener is
 * also kept in a private field of this class, so that unbind can later detach the listeners and
 * drop the references. The constructor must run after the activity's content view is set. Unbind
 * may run only once, and a second call throws.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills. Unbind sets it to null, and that null is how a
   * second unbind is detected.
   */
  private SettingsActivity target;

  /**
   * Each of these fields holds a view that got a click listener, kept only so unbind can remove
   * it. Location and locationView both route taps to the same activity method, and so do status
   * and statusView.
   */
  private View viewSexMale;

  private View viewSexFemale;

  private View viewLocation;

  private View viewStatus;

  private View viewEmailSend;

  private View viewPhoneSend;

  private View viewMenuBtn;

  private View viewSearchBtn;

  private View viewAvatarView;

  private View viewPhotoView;

  private View viewBirthdayView;

  private View viewLocationView;

  private View viewStatusView;

  private View viewEmailView;

  private View viewPhoneView;

  private View viewOldPasswordView;

  private View viewNewPasswordView;

  private View viewChangePassword;

  /**
   * Uses the window's decor view as the search root, so every id below is looked up across the
   * whole window. Calling this before setContentView leaves the required views absent, and the
   * lookups throw.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws IllegalStateException naming the quoted field or method when the
   * id is not found. Each cast throws if the view is of another type. A layout missing any of
   * these ids therefore fails here, not later with a null field.
   */
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.sexTitle = Utils.findRequiredViewAsType(source, R.id.sexTitle, "field 'sexTitle'", TextView.class);
    // A view that is both a field and a click target is found once untyped, cast for the field,
    // then kept in this class for unbinding.
    view = Utils.findRequiredView(source, R.id.sexMale, "field 'sexMale' and method 'setSexMale'");
    target.sexMale = Utils.castView(view, R.id.sexMale, "field 'sexMale'", TextView.class);
    viewSexMale = view;
    // The anonymous listener captures target, so a view holding it keeps the activity reachable
    // until unbind clears it. DebouncingOnClickListener drops a tap that arrives before the
    // previous one has been handled on the main thread, so a double tap does not run setSexMale
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSexMale();
      }
    });
    view = Utils.findRequiredView(source, R.id.sexFemale, "field 'sexFemale' and method 'setSexFemale'");
    target.sexFemale = Utils.castView(view, R.id.sexFemale, "field 'sexFemale'", TextView.class);
    viewSexFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSexFemale();
      }
    });
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
    // Location is both shown as text and tappable. Its tap calls locationView, the same method
    // that is bound to the locationView container further down.
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'locationView'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", TextView.class);
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locationView();
      }
    });
    view = Utils.findRequiredView(source, R.id.status, "field 'status' and method 'statusView'");
    target.status = Utils.castView(view, R.id.status, "field 'status'", TextView.class);
    viewStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.statusView();
      }
    });
    target.emailTitle = Utils.findRequiredViewAsType(source, R.id.emailTitle, "field 'emailTitle'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.emailEdit, "field 'emailEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.emailSend, "field 'emailSend' and method 'emailSend'");
    target.emailSend = Utils.castView(view, R.id.emailSend, "field 'emailSend'", TextView.class);
    viewEmailSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emailSend();
      }
    });
    target.phoneTitle = Utils.findRequiredViewAsType(source, R.id.phoneTitle, "field 'phoneTitle'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phoneEdit, "field 'phoneEdit'", EditText.class);
    target.oldPasswordEdit = Utils.findRequiredViewAsType(source, R.id.oldPasswordEdit, "field 'oldPasswordEdit'", EditText.class);
    target.newPasswordEdit = Utils.findRequiredViewAsType(source, R.id.newPasswordEdit, "field 'newPasswordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phoneSend, "field 'phoneSend' and method 'phoneSend'");
    target.phoneSend = Utils.castView(view, R.id.phoneSend, "field 'phoneSend'", TextView.class);
    viewPhoneSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.phoneSend();
      }
    });
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    // MenuBtn and searchBtn are bound only for clicks and have no activity field. MenuBtn calls
    // back and searchBtn calls save.
    view = Utils.findRequiredView(source, R.id.menuBtn, "method 'back'");
    viewMenuBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchBtn, "method 'save'");
    viewSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.avatarView, "method 'changeAvatar'");
    viewAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.photoView, "method 'changePhoto'");
    viewPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.birthdayView, "method 'birthdayView'");
    viewBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.birthdayView();
      }
    });
    view = Utils.findRequiredView(source, R.id.locationView, "method 'locationView'");
    viewLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locationView();
      }
    });
    view = Utils.findRequiredView(source, R.id.statusView, "method 'statusView'");
    viewStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.statusView();
      }
    });
    view = Utils.findRequiredView(source, R.id.emailView, "method 'emailView'");
    viewEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emailView();
      }
    });
    view = Utils.findRequiredView(source, R.id.phoneView, "method 'phoneView'");
    viewPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.phoneView();
      }
    });
    view = Utils.findRequiredView(source, R.id.oldPasswordView, "method 'oldPasswordView'");
    viewOldPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.oldPasswordView();
      }
    });
    view = Utils.findRequiredView(source, R.id.newPasswordView, "method 'newPasswordView'");
    viewNewPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newPasswordView();
      }
    });
    view = Utils.findRequiredView(source, R.id.changePassword, "method 'changePassword'");
    viewChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePassword();
      }
    });
    // Two divider ids feed one list field. The required lookups throw instead of returning null,
    // so the filtered list here always holds both images, with dividerEmail1 first.
    target.dividerEmail = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.dividerEmail1, "field 'dividerEmail'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dividerEmail2, "field 'dividerEmail'", ImageView.class));
    target.dividerPhone = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.dividerPhone1, "field 'dividerPhone'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dividerPhone2, "field 'dividerPhone'", ImageView.class));
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding views after its layout is gone.
    target.avatar = null;
    target.photo = null;
    target.sexTitle = null;
    target.sexMale = null;
    target.sexFemale = null;
    target.birthday = null;
    target.location = null;
    target.status = null;
    target.emailTitle = null;
    target.email = null;
    target.emailEdit = null;
    target.emailSend = null;
    target.phoneTitle = null;
    target.phone = null;
    target.phoneEdit = null;
    target.oldPasswordEdit = null;
    target.newPasswordEdit = null;
    target.phoneSend = null;
    target.scroll = null;
    target.dividerEmail = null;
    target.dividerPhone = null;

    // Each listener is removed before its field is cleared, which breaks the view-to-activity link
    // that the anonymous listeners hold. The fields are not null-checked because the constructor
    // always sets them.
    viewSexMale.setOnClickListener(null);
    viewSexMale = null;
    viewSexFemale.setOnClickListener(null);
    viewSexFemale = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewStatus.setOnClickListener(null);
    viewStatus = null;
    viewEmailSend.setOnClickListener(null);
    viewEmailSend = null;
    viewPhoneSend.setOnClickListener(null);
    viewPhoneSend = null;
    viewMenuBtn.setOnClickListener(null);
    viewMenuBtn = null;
    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
    viewAvatarView.setOnClickListener(null);
    viewAvatarView = null;
    viewPhotoView.setOnClickListener(null);
    viewPhotoView = null;
    viewBirthdayView.setOnClickListener(null);
    viewBirthdayView = null;
    viewLocationView.setOnClickListener(null);
    viewLocationView = null;
    viewStatusView.setOnClickListener(null);
    viewStatusView = null;
    viewEmailView.setOnClickListener(null);
    viewEmailView = null;
    viewPhoneView.setOnClickListener(null);
    viewPhoneView = null;
    viewOldPasswordView.setOnClickListener(null);
    viewOldPasswordView = null;
    viewNewPasswordView.setOnClickListener(null);
    viewNewPasswordView = null;
    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
  }
}
