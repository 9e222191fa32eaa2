/*
 * Binds a PostActivity's view fields and click handlers to views found in a layout tree, and
 * undoes that binding on request. The constructor looks up each id through ButterKnife's Utils and
 * stores typed references in the activity's fields. It also attaches DebouncingOnClickListener
 * instances that forward taps to activity methods, and keeps each view that got a listener in this
 * object's own fields. unbind() reverses this once: it nulls the activity fields, detaches every
 * listener and drops the held views, and a second call throws IllegalStateException.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import ru.galnozo.yaplakal.R;

public class PostActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null once unbind has run, which is how a repeated unbind
   * call is detected.
   */
  private PostActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners. Views bound purely as
   * fields need no entry here.
   */
  private View starBtnView;
  private View redactBtnView;
  private View commentAttachView;
  private View commentSendView;
  private View commentFieldView;
  private View actionBtnView;
  private View toolbarView;
  private View removeQuoteBtnView;
  private View shareBtnView;
  private View backBtnView;

  /**
   * Searches from the window's decor view, so every id below must exist somewhere in the
   * activity's window. That means the content view has to be set before this constructor runs, or
   * the required lookups throw.
   */
  public PostActivity_ViewBinding(PostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PostActivity_ViewBinding(final PostActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names both the field
    // and the method, so the error message points at the binding that failed.
    view = Utils.findRequiredView(source, R.id.starBtn, "field 'starBtn' and method 'favClick'");
    target.starBtn = Utils.castView(view, R.id.starBtn, "field 'starBtn'", ImageView.class);
    starBtnView = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // current frame has passed, so a quick double tap reaches favClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.favClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.redactBtn, "field 'redactBtn' and method 'redactClick'");
    target.redactBtn = Utils.castView(view, R.id.redactBtn, "field 'redactBtn'", ImageView.class);
    redactBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.redactClick();
      }
    });
    // Views with no click handler are found and cast in one step and are not kept here. unbind
    // only has to clear the activity field for them.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBarLayout2, "field 'appBar'", AppBarLayout.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.commentAttach, "field 'commentAttach' and method 'commentAttachClick'");
    target.commentAttach = Utils.castView(view, R.id.commentAttach, "field 'commentAttach'", ImageView.class);
    commentAttachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commentAttachClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.commentSend, "field 'commentSend' and method 'commentSendClick'");
    target.commentSend = Utils.castView(view, R.id.commentSend, "field 'commentSend'", ImageView.class);
    commentSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commentSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.commentField, "field 'commentField' and method 'commentFieldClick'");
    target.commentField = Utils.castView(view, R.id.commentField, "field 'commentField'", EditText.class);
    commentFieldView = view;
    // The comment field is an EditText that also forwards taps to commentFieldClick. Setting a
    // click listener also makes the view clickable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commentFieldClick();
      }
    });
    target.quoteView = Utils.findRequiredViewAsType(source, R.id.quoteView, "field 'quoteView'", LinearLayout.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.commentLayout, "field 'commentLayout'", LinearLayout.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.commentView, "field 'commentView'", LinearLayout.class);
    target.quoteName = Utils.findRequiredViewAsType(source, R.id.quoteName, "field 'quoteName'", TextView.class);
    target.quoteText = Utils.findRequiredViewAsType(source, R.id.quoteText, "field 'quoteText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.attachRecycle = Utils.findRequiredViewAsType(source, R.id.attachRecycle, "field 'attachRecycle'", RecyclerView.class);
    // root is stored as a plain View without a cast, so a view of any type with this id is
    // accepted.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", SwipyRefreshLayout.class);
    // Click-only binding: no activity field is set. showMenu receives the tapped view itself,
    // while the other handlers take no argument.
    view = Utils.findRequiredView(source, R.id.actionBtn, "method 'showMenu'");
    actionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMenu(v);
      }
    });
    // Tapping R.id.toolbar calls scrollToTop. This is a different id from R.id.topbar, which is
    // bound to the topbar field above.
    view = Utils.findRequiredView(source, R.id.toolbar, "method 'scrollToTop'");
    toolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scrollToTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.removeQuoteBtn, "method 'cleanQuore'");
    removeQuoteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanQuore();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareBtn, "method 'shareBtn'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backBtn'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtn();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied and then nulled first, so a second unbind finds null and throws instead
    // of clearing twice.
    PostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases its references to the view tree after teardown.
    target.starBtn = null;
    target.redactBtn = null;
    target.appBar = null;
    target.topbar = null;
    target.commentAttach = null;
    target.commentSend = null;
    target.commentField = null;
    target.quoteView = null;
    target.commentLayout = null;
    target.commentView = null;
    target.quoteName = null;
    target.quoteText = null;
    target.recyclerView = null;
    target.attachRecycle = null;
    target.root = null;
    target.swipeRefreshLayout = null;

    // Removing each listener cuts the link from the view back to its anonymous listener, which
    // captures target. Each held view is then dropped.
    starBtnView.setOnClickListener(null);
    starBtnView = null;
    redactBtnView.setOnClickListener(null);
    redactBtnView = null;
    commentAttachView.setOnClickListener(null);
    commentAttachView = null;
    commentSendView.setOnClickListener(null);
    commentSendView = null;
    commentFieldView.setOnClickListener(null);
    commentFieldView = null;
    actionBtnView.setOnClickListener(null);
    actionBtnView = null;
    toolbarView.setOnClickListener(null);
    toolbarView = null;
    removeQuoteBtnView.setOnClickListener(null);
    removeQuoteBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
