/*
 * Connects FilterActivity to its layout for ButterKnife. The constructor looks up ten views by id,
 * gives each a click listener that calls the matching handler on the activity, and fills the
 * activity's sort_for and sort_time lists. Each clickable view is kept in a field so unbind can
 * remove its listener without looking it up again. unbind clears the target first, so calling it
 * twice throws. The one-argument constructor searches the window's decor view, so the layout has
 * to be set before binding, as onCreate does by calling setContentView before ButterKnife.bind.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class FilterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which also uses it to detect a second unbind.
   */
  private FilterActivity target;

  /**
   * Kept only so unbind can detach this view's listener.
   */
  private View sortTopView;
  private View sortWatchView;
  private View sortCommentView;
  private View sortDayView;
  private View sortWeekView;
  private View sortMonthView;
  private View sortYearView;
  private View sortAllView;
  private View menuBtnView;
  private View searchBtnView;

  public FilterActivity_ViewBinding(FilterActivity target) {
    // The decor view holds the content set by setContentView; binding earlier would fail to find
    // the required ids.
    this(target, target.getWindow().getDecorView());
  }

  public FilterActivity_ViewBinding(final FilterActivity target, View source) {
    this.target = target;

    View view;
    // The string names the handler and is used in the error raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.sort_top, "method 'forTop'");
    sortTopView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_watch, "method 'forWatch'");
    sortWatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forWatch();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_comment, "method 'forComment'");
    sortCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_day, "method 'timeDay'");
    sortDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_week, "method 'timeWeek'");
    sortWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeWeek();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_month, "method 'timeMonth'");
    sortMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_year, "method 'timeYear'");
    sortYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeYear();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_all, "method 'timeAll'");
    sortAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeAll();
      }
    });
    // The menuBtn id is wired to closeClick, which cancels, and searchBtn below is wired to
    // acceptClick, which returns the choice.
    view = Utils.findRequiredView(source, R.id.menuBtn, "method 'closeClick'");
    menuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchBtn, "method 'acceptClick'");
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.acceptClick();
      }
    });
    // The same views are fetched again as TextView. Argument order sets the list indexes the
    // activity uses: 0 top, 1 watch, 2 comment.
    target.sort_for = Utils.listFilteringNull(Utils.<TextView>findRequiredViewAsType(source, R.id.sort_top, "field 'sort_for'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.sort_watch, "field 'sort_for'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.sort_comment, "field 'sort_for'", TextView.class));
    // Five entries, indexed 0 day through 4 all, matching enableTimeTitle's switch.
    target.sort_time = Utils.listFilteringNull(Utils.<TextView>findRequiredViewAsType(source, R.id.sort_day, "field 'sort_time'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.sort_week, "field 'sort_time'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.sort_month, "field 'sort_time'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.sort_year, "field 'sort_time'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.sort_all, "field 'sort_time'", TextView.class));
  }

  @Override
  public void unbind() {
    FilterActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's check-mark methods cannot be used until the activity is bound
    // again.
    target.sort_for = null;
    target.sort_time = null;

    // Removing each listener stops clicks from reaching the activity after unbinding, and dropping
    // the view fields releases the views.
    sortTopView.setOnClickListener(null);
    sortTopView = null;
    sortWatchView.setOnClickListener(null);
    sortWatchView = null;
    sortCommentView.setOnClickListener(null);
    sortCommentView = null;
    sortDayView.setOnClickListener(null);
    sortDayView = null;
    sortWeekView.setOnClickListener(null);
    sortWeekView = null;
    sortMonthView.setOnClickListener(null);
    sortMonthView = null;
    sortYearView.setOnClickListener(null);
    sortYearView = null;
    sortAllView.setOnClickListener(null);
    sortAllView = null;
    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
  }
}
