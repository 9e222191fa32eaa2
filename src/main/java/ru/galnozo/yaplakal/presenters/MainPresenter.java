package ru.galnozo.yaplakal.presenters;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.MainActivityInterface;
import ru.galnozo.yaplakal.interfaces.base.BasePresenter;
import ru.galnozo.yaplakal.models.Category;
import ru.galnozo.yaplakal.models.DrawerItems;
import ru.galnozo.yaplakal.models.Filter;
import ru.galnozo.yaplakal.models.RecoverPassResult;
import ru.galnozo.yaplakal.utils.KeyboardUtil;
import ru.galnozo.yaplakal.views.SettingsActivity;
import ru.galnozo.yaplakal.views.UsersSearchDialogActivity;

public class MainPresenter extends BasePresenter<MainActivityInterface.View> implements MainActivityInterface.Presenter {

    private DrawerItems state = null;
    private boolean isDrawerOpen = false;
    private Filter.FilterSortState sortState = Filter.FilterSortState.TOP;
    private Filter.FilterTimeState timeState = Filter.FilterTimeState.DAY;
    private Timer timer = null;
    private TimerTask task = null;

    public MainPresenter() {

    }

    private void checkViewState() {
        getView().showToolbar();
        if (state.isBottomNavBarHide()) {
            getView().setBottomNavInvisiable();
        } else {
            getView().setBottomNavVisiable();
        }
    }

    private void clearFilterData() {
        sortState = null;
        timeState = null;
        if (getView() != null) {
            getView().clearFilters();
        }
    }

    private void ping() {
        App.getApi().ping().enqueue(new Callback<RecoverPassResult>() {
            @Override
            public void onResponse(Call<RecoverPassResult> call, Response<RecoverPassResult> response) {
                if (response.isSuccessful()) {
                    try {
                        if (!response.body().getUser().getNewMails().equals("0")) {
                            getView().updateMessageBage(response.body().getUser().getNewMails());
                        } else {
                            getView().hideMessageBage();
                        }
                    } catch (Exception e) {
                        stopPinging();
                    }
                }
            }

            @Override
            public void onFailure(Call<RecoverPassResult> call, Throwable t) {
            }
        });
    }

    @Override
    public void aboutBtnClick() {
        state = DrawerItems.ABOUT;
        clearFilterData();
        checkViewState();
        if (isDrawerOpen) {
            getView().closeDrawer();
        }
        getView().disableAllNavBarBtn();
        getView().setAboutViewActive();
    }

    @Override
    public void activeBtnClick() {
        state = DrawerItems.ACTIVE_POST;
        clearFilterData();
        checkViewState();
        if (isDrawerOpen) {
            getView().closeDrawer();
        }
        getView().disableAllNavBarBtn();
        getView().setActiveViewActive();
    }

    @Override
    public void acceptFilters(Filter.FilterSortState sortState, Filter.FilterTimeState timeState) {
        this.sortState = sortState;
        this.timeState = timeState;
        if (sortState == Filter.FilterSortState.NULL) {
            clearFilterData();
            getView().updateView(sortState, timeState);
        } else {
            if (state != DrawerItems.CATEGORY && state != DrawerItems.INCUBATOR) {
                getView().acceptFilters(sortState, timeState);
                topBtnClick(sortState, timeState);
            } else {
                getView().acceptFilters(sortState, timeState);
                getView().updateView(sortState, timeState);
            }
        }
    }

    @Override
    public void archiveBtnClick() {
        state = DrawerItems.ARCHIVE;
        clearFilterData();
        checkViewState();
        if (isDrawerOpen) {
            getView().closeDrawer();
        }
        getView().disableAllNavBarBtn();
        getView().setArchiveViewActive();
    }

    @Override
    public void categoryBtnClick() {
        if (isDrawerOpen) {
            getView().closeDrawer();
        }
        getView().openCategoryActivity();
    }

    @Override
    public void categoryResult(Category category) {
        state = DrawerItems.CATEGORY;
        clearFilterData();
        checkViewState();
        getView().disableAllNavBarBtn();
        getView().setCategoryViewActive(category);
    }

    @Override
    public void drawerClose() {
        isDrawerOpen = false;
    }

    @Override
    public void drawerOpen() {
        isDrawerOpen = true;
        KeyboardUtil.dismisKeyboard((Activity) getView());
    }

    @Override
    public void endToolbarBtn() {
        if (state != DrawerItems.MESSAGE) {
            filterClick();
        } else {
            //search click
            ((Activity) getView()).startActivityForResult(new Intent((Activity) getView(), UsersSearchDialogActivity.class), 16);
        }
    }

    @Override
    public void favoritesBtnClick() {
        state = DrawerItems.FAVORITE;
        clearFilterData();
        checkViewState();
        if (isDrawerOpen) {
            getView().closeDrawer();
        }
        getView().disableAllNavBarBtn();
        getView().setFavoritesViewActive();
    }

    @Override
    public void filterClick() {
        getView().openFilterActivity(sortState, timeState);
    }

    @Override
    public void incubatorBtnClick() {
        state = DrawerItems.INCUBATOR;
        Category category = Category.generateIncubatorCat();
        checkViewState();
        clearFilterData();
        if (isDrawerOpen) {
            getView().closeDrawer();
        }
        getView().disableAllNavBarBtn();
        getView().setIncubatorViewActive(category);
    }

    @Override
    public void mainBtnClick() {
        state = DrawerItems.MAIN;
        clearFilterData();
        checkViewState();
        getView().disableAllNavBarBtn();
        if (isDrawerOpen) {
            getView().closeDrawer();
        }
        getView().setMainViewActive();
    }

    @Override
    public void messageBtnClick() {
        if (App.getCurrentUser() != null) {
            if (App.getCurrentUser().getValidated().equals("0")) {
                AlertDialog.Builder builder = new AlertDialog.Builder((Activity) getView());
                builder.setMessage(R.string.message_validate_warning);
                builder.setNegativeButton(R.string.later, null);
                builder.setPositiveButton(R.string.approve, (dialog, which) -> {
                    ((Activity) getView()).startActivity(new Intent((Activity) getView(), SettingsActivity.class));
                });
                builder.create().show();
                mainBtnClick();
            } else {
                state = DrawerItems.MESSAGE;
                clearFilterData();
                checkViewState();
                if (isDrawerOpen) {
                    getView().closeDrawer();
                }
                getView().disableAllNavBarBtn();
                getView().setMessageViewActive();
            }
        } else {
            activeBtnClick();
        }
    }

    @Override
    public void newPostBtnClick() {
        getView().openNewPostActivity();
    }

    @Override
    public void onBackBtnClick() {
        if (state != DrawerItems.MAIN) {
            clearFilterData();
            mainBtnClick();
        } else {
            if (isDrawerOpen) {
                isDrawerOpen = false;
                getView().closeDrawer();
            } else {
                getView().closeApplication();
            }
        }
    }

    @Override
    public void settingsBtnClick() {
        state = DrawerItems.SETTINGS;
        clearFilterData();
        checkViewState();
        if (isDrawerOpen) {
            getView().closeDrawer();
        }
        getView().disableAllNavBarBtn();
        getView().setSettingsViewActive();
    }

    @Override
    public void startPinging() {
        if (App.getCurrentUser() != null) {
            if (task != null) {
                task.cancel();
            }
            task = new TimerTask() {
                @Override
                public void run() {
                    // post a runnable to the handler
                    if (getView() != null) {
                        ((Activity) getView()).runOnUiThread(() -> {
                            ping();
                        });
                    }
                }
            };
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            timer = new Timer();
            timer.schedule(task, 0, 5000);
        }
    }

    @Override
    public void stopPinging() {
        if (timer != null) {
            timer.cancel();
            task.cancel();
            timer.purge();
            timer = null;
            task = null;
        }
    }

    @Override
    public void topBtnClick() {
        filterClick();
    }

    public void topBtnClick(Filter.FilterSortState sortState, Filter.FilterTimeState timeState) {
        state = DrawerItems.TOP_POST;
        checkViewState();
        if (isDrawerOpen) {
            getView().closeDrawer();
        }
        getView().disableAllNavBarBtn();
        getView().setTopViewActive(sortState, timeState);
    }

    @Override
    public void userSettingsBtnClick() {
        getView().openSettingsActivity();
    }

    @Override
    public void usersBtnClick() {
        if (App.getCurrentUser() != null && App.getCurrentUser().getValidated().equals("0")) {
            AlertDialog.Builder builder = new AlertDialog.Builder((Activity) getView());
            builder.setMessage(R.string.user_validate_warning);
            builder.setNegativeButton(R.string.later, null);
            builder.setPositiveButton(R.string.approve, (dialog, which) -> {
                ((Activity) getView()).startActivity(new Intent((Activity) getView(), SettingsActivity.class));
            });
            builder.create().show();
            mainBtnClick();
        } else {
            state = DrawerItems.USERS;
            clearFilterData();
            checkViewState();
            if (isDrawerOpen) {
                getView().closeDrawer();
            }
            getView().disableAllNavBarBtn();
            getView().setSearchPlaceVisiable();
            getView().setUsersViewActive();
        }
    }
}
