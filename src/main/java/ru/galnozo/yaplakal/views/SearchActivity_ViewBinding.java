/*
 * Binds a SearchActivity to its layout. The constructor finds the search field, result list and
 * toolbar in the source view, assigns them to the activity's fields, and routes back-button clicks
 * through a debouncing listener to finishView. The one-argument constructor uses the window's
 * decor view as the source. unbind reverses this once: it clears the fields and the listener, and
 * a second call throws IllegalStateException.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View backBtn;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.searchResult, "field 'searchResult'", RecyclerView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'finishView'");
    backBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishView();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.searchResult = null;
    target.topbar = null;

    backBtn.setOnClickListener(null);
    backBtn = null;
  }
}
