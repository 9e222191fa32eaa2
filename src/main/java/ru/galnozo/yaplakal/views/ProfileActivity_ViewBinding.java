/*
 * Binds a ProfileActivity's @BindView fields and @OnClick methods to the views of its window, and
 * clears them in unbind. Each lookup goes through ButterKnife's Utils, which throws when a
 * required id is missing or the view has the wrong type. Clickable views get a
 * DebouncingOnClickListener that calls the matching activity method and are also held here. That
 * lets unbind detach those listeners after nulling every activity field. unbind works once and
 * throws IllegalStateException on a second call.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated call is detected.
   */
  private ProfileActivity target;

  /**
   * Held only so unbind can remove their listeners. The messages, rating and back views have no
   * activity field and are referenced only here.
   */
  private View redactBtnView;
  private View postsView;
  private View sendView;
  private View photosView;
  private View messagesView;
  private View raitingView;
  private View backBtnView;

  /**
   * Searches from the decor view, so the activity's content must already be set or the required
   * lookups throw.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    // R.id.toolbarTxt is bound to the username field, and the description names 'username' so a
    // lookup error shows the field name.
    target.username = Utils.findRequiredViewAsType(source, R.id.toolbarTxt, "field 'username'", TextView.class);
    // redactBtn is both a field and a click target. It is found once, cast to ImageView for the
    // field, and given a listener that calls settings.
    view = Utils.findRequiredView(source, R.id.redactBtn, "field 'redactBtn' and method 'settings'");
    target.redactBtn = Utils.castView(view, R.id.redactBtn, "field 'redactBtn'", ImageView.class);
    redactBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.settings();
      }
    });
    target.avatar = Utils.findRequiredViewAsType(source, R.id.profileAvatar, "field 'avatar'", ImageView.class);
    target.avatarBack = Utils.findRequiredViewAsType(source, R.id.avatarBack, "field 'avatarBack'", ImageView.class);
    target.avatarBackGray = Utils.findRequiredViewAsType(source, R.id.avatarBackGray, "field 'avatarBackGray'", ImageView.class);
    target.messageCount = Utils.findRequiredViewAsType(source, R.id.messageCount, "field 'messageCount'", TextView.class);
    target.raitingCount = Utils.findRequiredViewAsType(source, R.id.raitingCount, "field 'raitingCount'", TextView.class);
    // The posts, send and photos ids are CardViews bound to fields whose names differ from their
    // ids: postsBtn, sendBtn and photosBtn.
    view = Utils.findRequiredView(source, R.id.posts, "field 'postsBtn' and method 'showAllPosts'");
    target.postsBtn = Utils.castView(view, R.id.posts, "field 'postsBtn'", CardView.class);
    postsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAllPosts();
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "field 'sendBtn' and method 'send'");
    target.sendBtn = Utils.castView(view, R.id.send, "field 'sendBtn'", CardView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
    view = Utils.findRequiredView(source, R.id.photos, "field 'photosBtn' and method 'photoClick'");
    target.photosBtn = Utils.castView(view, R.id.photos, "field 'photosBtn'", CardView.class);
    photosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.photoClick();
      }
    });
    target.dateReg = Utils.findRequiredViewAsType(source, R.id.dateReg, "field 'dateReg'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    // messages, rating and back are click-only: each view is found without a cast, and no activity
    // field is set.
    view = Utils.findRequiredView(source, R.id.messages, "method 'openMessanges'");
    messagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMessanges();
      }
    });
    view = Utils.findRequiredView(source, R.id.raiting, "method 'openRaiting'");
    raitingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openRaiting();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and nulling target first makes a repeated unbind throw before any field or listener
    // is touched.
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the activity keeps no view references after
    // teardown.
    target.status = null;
    target.username = null;
    target.redactBtn = null;
    target.avatar = null;
    target.avatarBack = null;
    target.avatarBackGray = null;
    target.messageCount = null;
    target.raitingCount = null;
    target.postsBtn = null;
    target.sendBtn = null;
    target.photosBtn = null;
    target.dateReg = null;
    target.sex = null;
    target.birthday = null;
    target.location = null;
    target.rootView = null;

    // Each held view loses its listener, which captured target, and is then dropped.
    redactBtnView.setOnClickListener(null);
    redactBtnView = null;
    postsView.setOnClickListener(null);
    postsView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    photosView.setOnClickListener(null);
    photosView = null;
    messagesView.setOnClickListener(null);
    messagesView = null;
    raitingView.setOnClickListener(null);
    raitingView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
