/*
 * Lets the user pick a sort order and a time range and hands them back to the screen that opened
 * it. onCreate binds the views, then creates or reattaches a FilterPresenter and passes it the
 * "sort" and "time" extras from the launching intent. The presenter draws through the
 * disable/enable methods here, which put a check drawable on the chosen row. Row clicks forward an
 * enum value to the presenter. The accept button returns the presenter's current values with
 * RESULT_OK, and the close button returns RESULT_CANCELED with no data.
 */
package ru.galnozo.yaplakal.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.FilterInterface;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.Filter;
import ru.galnozo.yaplakal.presenters.FilterPresenter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FilterActivity extends BaseActivity implements FilterInterface.View {

    /**
     * Check mark placed at the end of the selected row; it is loaded in onCreate before
     * generateParams runs, so it is ready when the presenter first marks a row.
     */
    Drawable acceptDrawable;

    /**
     * Index order is what enableForTitle relies on: 0 TOP, 1 WATCH, 2 COMMENT. Reordering these
     * ids moves the check to the wrong row.
     */
    @BindViews({R.id.sort_top, R.id.sort_watch, R.id.sort_comment})
    List<TextView> sort_for;
    /**
     * Index order is what enableTimeTitle relies on: 0 DAY, 1 WEEK, 2 MONTH, 3 YEAR, 4 ALL.
     */
    @BindViews({R.id.sort_day, R.id.sort_week, R.id.sort_month, R.id.sort_year, R.id.sort_all})
    List<TextView> sort_time;

    FilterPresenter presenter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.menuBtn)
    void closeClick() {
        setResult(RESULT_CANCELED);

        finish();
    }

    @OnClick(R.id.searchBtn)
    void acceptClick() {
        Intent returnIntent = new Intent();

        // These are the same keys onCreate reads from the launching intent, so a returned result
        // can be passed straight back as the next launch's extras.
        returnIntent.putExtra("sort", presenter.getSortFilter());
        returnIntent.putExtra("time", presenter.getTimeFilter());

        setResult(RESULT_OK, returnIntent);

        finish();
    }

    @OnClick(R.id.sort_top)
    void forTop() {
        // The presenter decides the new selection and redraws through disableForTitles and
        // enableForTitle.
        presenter.forTitleClick(Filter.FilterSortState.TOP);
    }

    @OnClick(R.id.sort_watch)
    void forWatch() {
        presenter.forTitleClick(Filter.FilterSortState.WATCH);
    }

    @OnClick(R.id.sort_comment)
    void forComment() {
        presenter.forTitleClick(Filter.FilterSortState.COMMENT);
    }

    @OnClick(R.id.sort_day)
    void timeDay() {
        presenter.timeTitleClick(Filter.FilterTimeState.DAY);
    }
    @OnClick(R.id.sort_week)
    void timeWeek() {
        presenter.timeTitleClick(Filter.FilterTimeState.WEEK);
    }
    @OnClick(R.id.sort_month)
    void timeMonth() {
        presenter.timeTitleClick(Filter.FilterTimeState.MONTH);
    }
    @OnClick(R.id.sort_year)
    void timeYear() {
        presenter.timeTitleClick(Filter.FilterTimeState.YEAR);
    }
    @OnClick(R.id.sort_all)
    void timeAll() {
        presenter.timeTitleClick(Filter.FilterTimeState.ALL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_layout);

        ButterKnife.bind(this);

        acceptDrawable = getResources().getDrawable(R.drawable.accept_blue);

        // Either branch leaves the presenter attached to this activity before generateParams is
        // called below.
        if (presenter == null) {
            presenter = new FilterPresenter();
            presenter.attachView(this);
        }
        else presenter.attachView(this);

        // getSerializableExtra returns null for an absent key, and that null is handed to the
        // presenter as is.
        presenter.generateParams((Filter.FilterSortState) getIntent().getSerializableExtra("sort"), (Filter.FilterTimeState) getIntent().getSerializableExtra("time"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detach runs on every destroy, including configuration changes; the presenter reference
        // is dropped only when the activity is really finishing.
        presenter.detachView();

        if (isFinishing()) presenter = null;
    }

    @Override
    public void disableForTitles() {
        for (TextView o : sort_for) {
            // Clearing all four compound drawables removes the check from every sort row.
            // enableForTitle adds a check without removing others, so only one row stays marked if
            // this runs first.
            o.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void enableForTitle(Filter.FilterSortState state) {
        // For example, WATCH selects sort_for.get(1), the sort_watch row, and sets the end
        // drawable, which is on the right in left-to-right layouts and on the left in
        // right-to-left ones.
        switch (state) {
            case TOP:
                sort_for.get(0).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, acceptDrawable, null);
                break;
            case WATCH:
                sort_for.get(1).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, acceptDrawable, null);
                break;
            case COMMENT:
                sort_for.get(2).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, acceptDrawable, null);
                break;
            // Reached for any constant not listed above; it leaves every sort row unmarked.
            default:
                disableForTitles();
        }
    }

    @Override
    public void disableTimeTitles() {
        for (TextView o : sort_time) {
            o.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void enableTimeTitle(Filter.FilterTimeState state) {
        // Each case maps to its index in sort_time. For example, YEAR gives get(3), the sort_year
        // row.
        switch (state) {
            case DAY:
                sort_time.get(0).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, acceptDrawable, null);
                break;
            case WEEK:
                sort_time.get(1).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, acceptDrawable, null);
                break;
            case MONTH:
                sort_time.get(2).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, acceptDrawable, null);
                break;
            case YEAR:
                sort_time.get(3).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, acceptDrawable, null);
                break;
            case ALL:
                sort_time.get(4).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, acceptDrawable, null);
                break;
            // Any unlisted constant leaves every time row unmarked.
            default:
                disableTimeTitles();
        }
    }
}
