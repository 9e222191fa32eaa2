/*
 * Declares the main screen's contract. The presenter receives navigation-button, drawer, toolbar
 * and back clicks plus category and filter results. The view switches which section is active,
 * shows or hides the toolbar, bottom bar and message badge, and opens other activities. Filter
 * choices travel as a FilterSortState and FilterTimeState pair in both directions:
 * openFilterActivity sends the current pair out, the presenter's acceptFilters takes the chosen
 * pair back, and the view's updateView, acceptFilters and two-argument setTopViewActive take the
 * same pair.
 */
package ru.galnozo.yaplakal.interfaces;

import ru.galnozo.yaplakal.interfaces.base.BaseInterfacePresenter;
import ru.galnozo.yaplakal.interfaces.base.BaseInterfaceView;
import ru.galnozo.yaplakal.models.Category;
import ru.galnozo.yaplakal.models.Filter.FilterSortState;
import ru.galnozo.yaplakal.models.Filter.FilterTimeState;

public interface MainActivityInterface {
    interface Presenter extends BaseInterfacePresenter<View>{
        void startPinging();
        void stopPinging();
        void mainBtnClick();
        void activeBtnClick();
        void topBtnClick();
        void newPostBtnClick();
        void messageBtnClick();
        void incubatorBtnClick();
        void favoritesBtnClick();
        void archiveBtnClick();
        void aboutBtnClick();
        void usersBtnClick();
        void settingsBtnClick();
        void categoryBtnClick();
        void userSettingsBtnClick();
        void drawerOpen();
        void drawerClose();
        /**
         * Receives a picked Category. The view's setCategoryViewActive and setIncubatorViewActive
         * also take a Category.
         */
        void categoryResult(Category category);
        void filterClick();
        void endToolbarBtn();
        void onBackBtnClick();
        void acceptFilters(FilterSortState state, FilterTimeState timeState);
    }
    interface View extends BaseInterfaceView{

        void closeDrawer();
        void openDrawer();
        void showBottmomBar();
        void hideBottmomBar();
        void disableAllNavBarBtn();
        void setMainViewActive();
        void setActiveViewActive();
        void setTopViewActive();
        void setMessageViewActive();
        void setIncubatorViewActive(Category cat);
        void setFavoritesViewActive();
        void setArchiveViewActive();
        void setAboutViewActive();
        void setUsersViewActive();
        void setSearchPlaceVisiable();
        void setSettingsViewActive();
        void setCategoryViewActive(Category category);
        void openCategoryActivity();
        void openSettingsActivity();
        void openNewPostActivity();
        void showToolbar();
        void updateHideToolbar();
        void closeApplication();
        void updateMessageBage(String message);
        void hideMessageBage();
        void updateView(FilterSortState state, FilterTimeState timeState);
        void openFilterActivity(FilterSortState sortFilter, FilterTimeState timeFilter);
        void setBottomNavInvisiable();
        void setBottomNavVisiable();
        void acceptFilters(FilterSortState sortState, FilterTimeState timeState);
        /**
         * Overload of setTopViewActive that also takes the filter pair; the no-argument form is
         * declared above.
         */
        void setTopViewActive(FilterSortState sortTitle, FilterTimeState timeTitle);
        void clearFilters();
    }
}
