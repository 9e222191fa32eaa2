/*
 * Binds the feed layout's views into a FeedFragment's fields and later undoes that binding. The
 * constructor looks up each view by id in the source view and fails if one is missing or has the
 * wrong type. It also wires a debounced click on the archive layout to target.archiveTime().
 * unbind() clears those fields and removes the click listener, which archiveLayoutView keeps for
 * that purpose, so unbind() may run only once after construction.
 */
package ru.galnozo.yaplakal.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment target;

  /**
   * Kept so unbind() can remove the click listener after the fragment's own field has already been
   * set to null.
   */
  private View archiveLayoutView;

  public FeedFragment_ViewBinding(final FeedFragment target, View source) {
    this.target = target;

    View view;
    target.catName = Utils.findRequiredViewAsType(source, R.id.catTxt, "field 'catName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    // The archive layout is looked up once and used twice, cast into the field and given the click
    // handler, so the error text names both uses.
    view = Utils.findRequiredView(source, R.id.archiveLayout, "field 'archiveLayout' and method 'archiveTime'");
    target.archiveLayout = Utils.castView(view, R.id.archiveLayout, "field 'archiveLayout'", LinearLayout.class);
    archiveLayoutView = view;
    // ButterKnife's debouncing listener ignores repeated clicks that arrive in quick succession,
    // so archiveTime() is not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.archiveTime();
      }
    });
    target.date = Utils.findRequiredViewAsType(source, R.id.dateTxt, "field 'date'", TextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorPlace, "field 'errorLayout'", LinearLayout.class);
    target.errorTxt = Utils.findRequiredViewAsType(source, R.id.errorTxt, "field 'errorTxt'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.update, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FeedFragment target = this.target;
    // A second call finds target already null and throws instead of clearing a fragment twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.catName = null;
    target.recyclerView = null;
    target.archiveLayout = null;
    target.date = null;
    target.errorLayout = null;
    target.errorTxt = null;
    target.swipeRefreshLayout = null;
    target.root = null;

    // Removing the listener drops the anonymous class, which holds the captured fragment, from the
    // view.
    archiveLayoutView.setOnClickListener(null);
    archiveLayoutView = null;
  }
}
