/*
 * Keeps the chosen sort and time filter and mirrors each choice in the view. generateParams seeds
 * both, defaulting null inputs to TOP and DAY, through the same click handlers the user triggers,
 * so the view state is set the same way both times. Each handler clears every title in its group
 * and then highlights the chosen one. The getters return what was last stored.
 */
package ru.galnozo.yaplakal.presenters;

import ru.galnozo.yaplakal.interfaces.FilterInterface;
import ru.galnozo.yaplakal.interfaces.base.BasePresenter;
import ru.galnozo.yaplakal.models.Filter.FilterSortState;
import ru.galnozo.yaplakal.models.Filter.FilterTimeState;

public class FilterPresenter extends BasePresenter<FilterInterface.View> implements FilterInterface.Presenter {

    private FilterSortState forState;
    private FilterTimeState timeState;

    @Override
    public void generateParams(FilterSortState forState, FilterTimeState timeState) {
        if(forState == null) {
            forState = FilterSortState.TOP;
        }
        if(timeState == null) {
            timeState = FilterTimeState.DAY;
        }

        forTitleClick(forState);
        timeTitleClick(timeState);
    }

    @Override
    public void forTitleClick(FilterSortState forState) {
        this.forState = forState;
        // All titles in the group are cleared first so only one is highlighted at a time.
        getView().disableForTitles();
        getView().enableForTitle(this.forState);
    }

    @Override
    public void timeTitleClick(FilterTimeState timeState) {
        this.timeState = timeState;
        getView().disableTimeTitles();
        getView().enableTimeTitle(this.timeState);
    }

    @Override
    public FilterSortState getSortFilter() {
        return forState;
    }

    @Override
    public FilterTimeState getTimeFilter() {
        return timeState;
    }
}
