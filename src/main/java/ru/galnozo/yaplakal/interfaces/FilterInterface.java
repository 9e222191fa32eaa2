/*
 * Declares a filter screen contract built on two separate choices, a FilterSortState and a
 * FilterTimeState. The presenter takes a click on either kind, and the view enables one title of
 * each kind or disables them all. generateParams takes both states together, and the two getters
 * report the current choice of each.
 */
package ru.galnozo.yaplakal.interfaces;

import ru.galnozo.yaplakal.interfaces.base.BaseInterfacePresenter;
import ru.galnozo.yaplakal.interfaces.base.BaseInterfaceView;
import ru.galnozo.yaplakal.models.Filter.FilterSortState;
import ru.galnozo.yaplakal.models.Filter.FilterTimeState;

public interface FilterInterface {
    interface View extends BaseInterfaceView{
        void enableForTitle(FilterSortState sortTitle);
        void enableTimeTitle(FilterTimeState timeTitle);
        void disableForTitles();
        void disableTimeTitles();
    }
    interface Presenter extends BaseInterfacePresenter<View>{

        void forTitleClick(FilterSortState state);
        void timeTitleClick(FilterTimeState state);
        void generateParams(FilterSortState state, FilterTimeState timeState);
        FilterSortState getSortFilter();
        FilterTimeState getTimeFilter();

    }
}
