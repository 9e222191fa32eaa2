/*
 * Hosts the main screen: one content container whose fragment is swapped, framed by a bottom tab
 * bar, a side drawer and a collapsible toolbar, with taps forwarded to MainPresenter. As
 * MainActivityInterface.View it offers methods such as disableAllNavBarBtn, the set…ViewActive
 * family and the open…Activity calls, which recolour a tab, select a drawer row and replace the
 * fragment. It starts on a login fragment with navigation hidden and the drawer locked; actionDone
 * unlocks the drawer, builds the drawer rows and opens the main feed. Whether App.getCurrentUser()
 * is null decides which drawer rows show and whether the message tab means mail or active posts.
 * Results from the auth, filter, category, chat and topic screens return through onActivityResult
 * by request code, and deep links in the launching or a new intent become activity starts.
 */
package ru.galnozo.yaplakal.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.viewHolders.DrawerItemHolder;
import ru.galnozo.yaplakal.fragments.AboutFragment;
import ru.galnozo.yaplakal.fragments.FeedFragment;
import ru.galnozo.yaplakal.fragments.LoginFragment;
import ru.galnozo.yaplakal.fragments.MessagesFragment;
import ru.galnozo.yaplakal.fragments.SettingsFragment;
import ru.galnozo.yaplakal.fragments.UsersFragment;
import ru.galnozo.yaplakal.interfaces.MainActivityInterface;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.interfaces.base.UserAuth;
import ru.galnozo.yaplakal.models.Category;
import ru.galnozo.yaplakal.models.DrawerItems;
import ru.galnozo.yaplakal.models.FeedResult;
import ru.galnozo.yaplakal.models.Filter;
import ru.galnozo.yaplakal.models.Profile;
import ru.galnozo.yaplakal.presenters.MainPresenter;
import ru.galnozo.yaplakal.utils.ApiErrorParcer;
import ru.galnozo.yaplakal.utils.DeepLinkingParcer;
import ru.galnozo.yaplakal.utils.PlayVersionChecker;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends BaseActivity implements MainActivityInterface.View, UserAuth {

    @BindView(R.id.newPostRoundBtn)
    ImageView newPostRoundBtn;
    @BindView(R.id.bottomNavBar)
    LinearLayout bottomNavBar;
    @BindView(R.id.drawer_item)
    LinearLayout drawerItem;
    @BindView(R.id.profileAvatar)
    ImageView profileAvatar;
    @BindView(R.id.profile_validate_flag)
    ImageView profileValidate;
    @BindView(R.id.profileUsername)
    TextView profileUsername;
    @BindView(R.id.profileHint)
    TextView profileHint;
    @BindView(R.id.profileArrow)
    ImageView profileArrow;
    @BindView(R.id.mainIcon)
    ImageView mainIcon;
    @BindView(R.id.mainTxt)
    TextView mainTxt;
    @BindView(R.id.incubatorIcon)
    ImageView incubatorIcon;
    @BindView(R.id.incubatorTxt)
    TextView incubatorTxt;
    @BindView(R.id.mailIcon)
    ImageView messageIcon;
    @BindView(R.id.mailTxt)
    TextView messageTxt;
    @BindView(R.id.categoryIcon)
    ImageView categoryIcon;
    @BindView(R.id.categoryTxt)
    TextView categoryTxt;
    @BindView(R.id.toolbarTxt)
    TextView toolbarTxt;
    @BindView(R.id.viewBottom)
    RelativeLayout viewBottom;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.topbar)
    Toolbar topbar;
    @BindView(R.id.messageBage)
    TextView messageBage;
    @BindView(R.id.toolbar)
    AppBarLayout toolbar;
    @BindView(R.id.searchView)
    androidx.appcompat.widget.SearchView searchView;
    @BindView(R.id.searchPlace)
    CardView searchPlace;
    @BindView(R.id.bottomNavDivider)
    View bottomNavDivider;
    @BindView(R.id.searchBtn)
    ImageView toolbarEndBtn;
    @BindView(R.id.menuBtn)
    ImageView toolbarStartBtn;
    /**
     * Colour for tabs that are not selected. It is set once in onCreate: white under the dark
     * theme, gray otherwise. disableAllNavBarBtn applies it to all four tabs.
     */
    int colorDiselected;
    /**
     * Created and attached in onCreate, detached in onDestroy and set to null only when the
     * activity is finishing. Click handlers call it without a null check, so they assume onCreate
     * has run.
     */
    MainPresenter presenter;
    /**
     * The thirteen drawer rows stay null until initDrawer runs. That happens in actionDone, or
     * lazily in disableAllNavBarBtn when mainDrawer is still null.
     */
    private DrawerItemHolder mainDrawer;
    private DrawerItemHolder categoryDrawer;
    private DrawerItemHolder incubatorDrawer;
    private DrawerItemHolder activePostDrawer;
    private DrawerItemHolder topDrawer;
    private DrawerItemHolder archiveDrawer;
    private DrawerItemHolder favoriteDrawer;
    private DrawerItemHolder usersDrawer;
    private DrawerItemHolder messageDrawer;
    private DrawerItemHolder settingsDrawer;
    private DrawerItemHolder userSettingsDrawer;
    private DrawerItemHolder aboutDrawer;
    private DrawerItemHolder exitDrawer;
    /**
     * Guards the bottom bar slide animations so a new hide or show is ignored while one is
     * running. Only the listener on bottomNavBar's animation sets it back to true.
     */
    boolean isAnimEnd = true;
    /**
     * Cached in onCreate before any use. The set…ViewActive methods read colours through it, so
     * they must not run before onCreate.
     */
    Resources res;

    /**
     * Builds the drawer rows and then applies the login or logout layout. Each call registers a
     * fresh drawer listener and replaces every holder. The listener tells the presenter when the
     * drawer has fully opened or closed.
     */
    private void initDrawer() {
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(final View drawerView, final float slideOffset) {
            }

            @Override
            public void onDrawerOpened(final View drawerView) {
                presenter.drawerOpen();
            }

            @Override
            public void onDrawerClosed(final View drawerView) {
                presenter.drawerClose();
            }

            @Override
            public void onDrawerStateChanged(final int newState) {
            }
        });
        // Each holder is built with this activity and one DrawerItems value. The fields then give
        // the other methods a handle for showing, hiding, selecting and unselecting that row.
        mainDrawer = new DrawerItemHolder(this, DrawerItems.MAIN);
        categoryDrawer = new DrawerItemHolder(this, DrawerItems.CATEGORY);
        incubatorDrawer = new DrawerItemHolder(this, DrawerItems.INCUBATOR);
        activePostDrawer = new DrawerItemHolder(this, DrawerItems.ACTIVE_POST);
        topDrawer = new DrawerItemHolder(this, DrawerItems.TOP_POST);
        archiveDrawer = new DrawerItemHolder(this, DrawerItems.ARCHIVE);
        favoriteDrawer = new DrawerItemHolder(this, DrawerItems.FAVORITE);
        usersDrawer = new DrawerItemHolder(this, DrawerItems.USERS);
        messageDrawer = new DrawerItemHolder(this, DrawerItems.MESSAGE);
        settingsDrawer = new DrawerItemHolder(this, DrawerItems.SETTINGS);
        userSettingsDrawer = new DrawerItemHolder(this, DrawerItems.USERSETTINGS);
        aboutDrawer = new DrawerItemHolder(this, DrawerItems.ABOUT);
        exitDrawer = new DrawerItemHolder(this, DrawerItems.EXIT);
        // The holders must exist before this line, because both isUserLogin and isUserLogout
        // change their visibility.
        if (App.getCurrentUser() == null) isUserLogout();
        else isUserLogin();
    }

    /**
     * Sets up the first screen, the login fragment, with the bottom bar hidden, the toolbar gone
     * and the drawer locked closed so it cannot be swiped open. actionDone undoes all three once
     * the login step finishes.
     */
    private void initView() {
        setBottomNavInvisiable();
        toolbar.setVisibility(View.GONE);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer, LoginFragment.getInstance());
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // where commit would throw. The cost is that such a change can be lost if the activity is
        // restored. Every fragment swap in this class commits the same way.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the rows that need an account (favourites, users, messages, user settings, exit) and
     * turns the message tab into mail. It then fills the header from the current user, so
     * App.getCurrentUser() must be non-null here.
     */
    private void isUserLogin() {
        favoriteDrawer.setItemVisable();
        usersDrawer.setItemVisable();
        messageDrawer.setItemVisable();
        userSettingsDrawer.setItemVisable();
        exitDrawer.setItemVisable();
        messageIcon.setImageResource(R.drawable.mail_gray);
        messageTxt.setText(R.string.mail_string);
        profileHint.setVisibility(View.VISIBLE);
        profileArrow.setVisibility(View.VISIBLE);
        updateUserInfo();
        // Pinging is started only when the presenter exists and has this view attached. initDrawer
        // can run this method before that is the case.
        if (presenter != null && presenter.isViewAttached())
            presenter.startPinging();
    }

    /**
     * Mirror of isUserLogin for the logged-out state. It hides the account-only rows and resets
     * the header to placeholders. The message tab becomes the active-posts tab, which is why
     * setActiveViewActive highlights it when there is no user.
     */
    final void isUserLogout() {
        favoriteDrawer.setItemGone();
        usersDrawer.setItemGone();
        messageDrawer.setItemGone();
        userSettingsDrawer.setItemGone();
        exitDrawer.setItemGone();
        messageIcon.setImageResource(R.drawable.active);
        messageTxt.setText(R.string.active_just_string);
        profileUsername.setText(R.string.username_auth_placeholder);
        profileAvatar.setImageResource(R.drawable.user_placeholder);
        profileHint.setVisibility(View.GONE);
        profileArrow.setVisibility(View.GONE);
        profileValidate.setVisibility(View.INVISIBLE);
        if (presenter != null && presenter.isViewAttached())
            presenter.stopPinging();
    }

    /**
     * The sign-in and registration screens share request code 220, so onActivityResult treats a
     * successful result from either one the same way: login layout, then main feed.
     */
    private void openEnterScreen() {
        closeDrawer();
        Intent intent = new Intent(this, AuthActivity.class);
        startActivityForResult(intent, 220);
    }

    private void openRegScreen() {
        closeDrawer();
        Intent intent = new Intent(this, RegActivity.class);
        startActivityForResult(intent, 220);
    }

    /**
     * Requires App.getCurrentUser() to be non-null. The avatar skips both the disk and memory caches, so
     * a new picture at the same URL is shown.
     */
    private void updateUserInfo() {
        profileUsername.setText(App.getCurrentUser().getName());
        GlideApp.with(this).load(App.getCurrentUser().getAvatarUrl())
                .optionalFitCenter()
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.user_placeholder)
                .into(profileAvatar);
        // The validated flag is compared as a string. "0" shows the unvalidated marker and any
        // other value hides it, so "1" hides it. A null value would throw here.
        if (App.getCurrentUser().getValidated().equals("0"))
            profileValidate.setVisibility(View.VISIBLE);
        else profileValidate.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.aboutDrawerBtn)
    void aboutDrawerBtn() {
        presenter.aboutBtnClick();
    }

    /**
     * Tints the end toolbar button gold to show filters are active. clearFilters restores white.
     * SRC_IN replaces the icon's colours and keeps its alpha shape.
     */
    @Override
    public void acceptFilters(Filter.FilterSortState sortState, Filter.FilterTimeState timeState) {
        toolbarEndBtn.setColorFilter(ContextCompat.getColor(this, R.color.colorGold), android.graphics.PorterDuff.Mode.SRC_IN);
    }

    /**
     * Called once the login step is done. It is ignored unless the presenter is attached. It
     * reverses initView's locks and builds the drawer before mainBtnClick, because the main-tab
     * highlighting goes through the drawer holders.
     */
    @Override
    public void actionDone() {
        if (presenter != null && presenter.isViewAttached()) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            initDrawer();
            presenter.mainBtnClick();
            setBottomNavVisiable();
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.activePostDrawerBtn)
    void activePostDrawerBtn() {
        presenter.activeBtnClick();
    }

    @OnClick(R.id.archiveDrawerBtn)
    void archiveDrawerBtn() {
        presenter.archiveBtnClick();
    }

    /**
     * Wrapping the base context with CalligraphyContextWrapper has to happen here, before any view
     * is inflated, so that layouts inflated with this context get the library's font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The tab and drawer buttons for one section call the same presenter method, so both entry
     * points behave the same.
     */
    @OnClick(R.id.categoryBtn)
    void categoryBtnClick() {
        presenter.categoryBtnClick();
    }

    @OnClick(R.id.categoryDrawerBtn)
    void categoryDrawerBtn() {
        presenter.categoryBtnClick();
    }

    @Override
    public void clearFilters() {
        toolbarEndBtn.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite), android.graphics.PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void closeApplication() {
        finish();
    }

    @Override
    public void closeDrawer() {
        drawer.closeDrawer(Gravity.START, true);
    }

    /**
     * Resets all navigation highlighting before a new section is shown. It greys the four tabs,
     * closes the search card and clears its query without submitting it, and restores the end
     * button icon. It then unselects every drawer row except user settings and exit. The
     * set…ViewActive methods only ever highlight their own tab and row, so earlier highlights stay
     * unless this runs first.
     */
    @Override
    public void disableAllNavBarBtn() {
        mainTxt.setTextColor(colorDiselected);
        incubatorTxt.setTextColor(colorDiselected);
        messageTxt.setTextColor(colorDiselected);
        categoryTxt.setTextColor(colorDiselected);
        mainIcon.setColorFilter(colorDiselected);
        incubatorIcon.setColorFilter(colorDiselected);
        messageIcon.setColorFilter(colorDiselected);
        categoryIcon.setColorFilter(colorDiselected);
        // The search card is cleared only when it is showing. Clearing the focus drops the
        // keyboard focus held by the search field.
        if (searchPlace.getVisibility() != View.GONE) {
            searchPlace.setVisibility(View.GONE);
            searchView.setQuery("", false);
            searchView.clearFocus();
        }
        toolbarEndBtn.setImageResource(R.drawable.ic_controls);
        // Creates the drawer rows on first use so that navigation reached before actionDone does
        // not hit null holders.
        if (mainDrawer == null) initDrawer();
        mainDrawer.setItemUnselectable();
        categoryDrawer.setItemUnselectable();
        incubatorDrawer.setItemUnselectable();
        activePostDrawer.setItemUnselectable();
        topDrawer.setItemUnselectable();
        archiveDrawer.setItemUnselectable();
        favoriteDrawer.setItemUnselectable();
        usersDrawer.setItemUnselectable();
        messageDrawer.setItemUnselectable();
        settingsDrawer.setItemUnselectable();
        aboutDrawer.setItemUnselectable();
    }

    /**
     * Asks for confirmation before logging out. The negative button has no listener and only
     * dismisses the dialog. The logout request runs asynchronously, and its callback changes local
     * state only when the server reports success.
     */
    @OnClick(R.id.exitDrawerBtn)
    void exitDrawerBtn() {
        closeDrawer();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.exit_ready));
        builder.setPositiveButton(R.string.exit, (di, i) ->
                App.getApi().logout().enqueue(new Callback<FeedResult>() {
                    @Override
                    public void onResponse(final Call<FeedResult> call, final Response<FeedResult> response) {
                        if (response.isSuccessful()) {
                            // Session cookies are cleared from both the app's own store and the
                            // WebView CookieManager, so neither the API client nor any web view
                            // keeps the old session.
                            App.clearCookie();
                            // On platforms before LOLLIPOP, CookieSyncManager has to be created
                            // before CookieManager is used. The call is made on every version.
                            CookieSyncManager.createInstance(MainActivity.this);
                            CookieManager cm = CookieManager.getInstance();
                            // removeAllCookie is the synchronous API for old platforms. From
                            // LOLLIPOP on, removal is asynchronous and the empty callback ignores
                            // its boolean result.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                cm.removeAllCookie();
                            } else {
                                cm.removeAllCookies(new ValueCallback<Boolean>() {
                                    @Override
                                    public void onReceiveValue(final Boolean value) {
                                    }
                                });
                            }
                            // Local state is cleared in this order: in-memory user, stored login,
                            // drawer and header layout, then a switch to the main feed.
                            App.updateUser(null);
                            SharedPrefUtil.userLogout(MainActivity.this);
                            isUserLogout();
                            mainBtnClick();
                        } else try {
                            String message = ApiErrorParcer.getMessage(response.errorBody().string());
                            if (message != null) {
                                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                            } else throw new IOException("Error response not constante field message");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, R.string.loading_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(final Call<FeedResult> call, final Throwable t) {
                        Toast.makeText(MainActivity.this, R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                }));
        builder.setNegativeButton(R.string.cancel, null);
        builder.create()
                .show();
    }

    @OnClick(R.id.favoriteDrawerBtn)
    void favoriteDrawerBtn() {
        presenter.favoritesBtnClick();
    }

    /**
     * Slides the divider, the round new-post button and the tab bar down by the bar's height over
     * 200 ms. For example, a 56 px bar moves each view to translationY 56, just off its place. All
     * three share the duration, so the listener on the bar alone marks the set as finished. A bar
     * not yet laid out has height 0 and does not move.
     */
    @Override
    public void hideBottmomBar() {
        if (isAnimEnd) {
            isAnimEnd = false;
            bottomNavDivider.animate()
                    .translationY(bottomNavBar.getHeight())
                    .withLayer()
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(200)
                    .start();
            newPostRoundBtn.animate()
                    .translationY(bottomNavBar.getHeight())
                    .withLayer()
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(200)
                    .start();
            bottomNavBar.animate()
                    .translationY(bottomNavBar.getHeight())
                    .withLayer()
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            isAnimEnd = true;
                        }
                    })
                    .start();
        }
    }

    @Override
    public void hideMessageBage() {
        messageBage.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.incubatorBtn)
    void incubatorBtnClick() {
        presenter.incubatorBtnClick();
    }

    @OnClick(R.id.incubatorDrawerBtn)
    void incubatorDrawerBtn() {
        presenter.incubatorBtnClick();
    }

    /**
     * Opens the app's store page with a plain ACTION_VIEW intent. The parameters exist only so the
     * method fits DialogInterface.OnClickListener as a method reference.
     */
    private void openPlayStore(DialogInterface dialogInterface, int i) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=ru.galnozo.yaplakal")));
    }

    /**
     * Records the offered version through SharedPrefUtil when the user chooses to disable the
     * warning. The dialog arguments are unused.
     */
    private void disableWarning(final String version, DialogInterface dialogInterface, int i) {
        SharedPrefUtil.disableWarning(this, version);
    }

    /**
     * Shows the new-version dialog with the version string g put into the message. There are three
     * choices: update opens the store page, disable stores g, and later only dismisses.
     */
    private void onVersionWarning(String g) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.new_version_title)
                .setMessage(getString(R.string.new_version_message, g))
                .setPositiveButton(R.string.update, this::openPlayStore)
                .setNeutralButton(R.string.disable_warning, (dialog, i) -> disableWarning(g, dialog, i))
                .setNegativeButton(R.string.later, null)
                .show();
    }

    @OnClick(R.id.mainBtn)
    void mainBtnClick() {
        presenter.mainBtnClick();
    }

    @OnClick(R.id.mainDrawerBtn)
    void mainDrawerBtn() {
        presenter.mainBtnClick();
    }

    /**
     * Calls presenter.drawerOpen right away and opens the drawer with animation. The drawer
     * listener calls drawerOpen again once opening finishes.
     */
    @OnClick(R.id.menuBtn)
    void menuBtnClick() {
        presenter.drawerOpen();
        openDrawer();
    }

    @OnClick(R.id.messageBtn)
    void messageBtnClick() {
        presenter.messageBtnClick();
    }

    @OnClick(R.id.messageDrawerBtn)
    void messageDrawerBtn() {
        presenter.messageBtnClick();
    }

    @OnClick(R.id.newPostBtn)
    void newPostBtnClick() {
        presenter.newPostBtnClick();
    }

    @OnClick(R.id.newPostRoundBtn)
    void newPostRoundBtnClick() {
        presenter.newPostBtnClick();
    }

    /**
     * Sends each screen result by request code. 234 carries a Parcelable Category under "cat". 221
     * carries serializable sort and time states. 220 is a sign-in or registration. 16 returns a
     * chosen profile that is then opened in ChatActivity under code 14. 14 and 15 update the open
     * messages or feed fragment. Codes 234, 221 and 220 read the returned intent without a null
     * check when the result is OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 234 && resultCode == RESULT_OK) {
            Category category = data.getExtras().getParcelable("cat");
            presenter.categoryResult(category);
        } else if (requestCode == 221 && resultCode == RESULT_OK) {
            Filter.FilterSortState sortState = (Filter.FilterSortState) data.getSerializableExtra("sort");
            Filter.FilterTimeState timeState = (Filter.FilterTimeState) data.getSerializableExtra("time");
            presenter.acceptFilters(sortState, timeState);
        } else if (requestCode == 220 && resultCode == RESULT_OK) {
            isUserLogin();
            updateUserInfo();
            mainBtnClick();
        } else if (requestCode == 16) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("profile", (Profile) data.getParcelableExtra("profile"));
                // The chat is started for a result under 14, so the updated dialog from it comes
                // back through the branch below.
                startActivityForResult(intent, 14);
            }
        } else if (requestCode == 14) {
            if (resultCode == RESULT_OK) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.getFragments().size() > 0) {
                    // Only the first MessagesFragment found is updated, and only when the intent
                    // carries both "message" and "id". The break stops the search either way.
                    for (Fragment fragment : fragmentManager.getFragments()) {
                        if (fragment instanceof MessagesFragment) {
                            if (data != null) {
                                if (data.hasExtra("message") && data.hasExtra("id")) {
                                    ((MessagesFragment) fragment).updateDialog(data.getParcelableExtra("message"), data.getStringExtra("id"));
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } else if (requestCode == 15) {
            if (resultCode == RESULT_OK) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.getFragments().size() > 0) {
                    // Same search for a FeedFragment. Its topic is replaced only when the intent
                    // has a "topic" extra.
                    for (Fragment fragment : fragmentManager.getFragments()) {
                        if (fragment instanceof FeedFragment) {
                            if (data != null) {
                                if (data.hasExtra("topic")) {
                                    ((FeedFragment) fragment).updateTopic(data.getParcelableExtra("topic"));
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // The base class receives every result, matched or not, so results meant for fragments
        // still get passed on.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        presenter.onBackBtnClick();
    }

    /**
     * Sets the drawer width by orientation: 350 dp converted to pixels in landscape (700 px at
     * density 2.0) and the full width in portrait. Any other orientation value keeps the current
     * width. post() delays the change until the view's message queue runs it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            drawerItem.post(() -> {
                float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, getResources().getDisplayMetrics());
                DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerItem.getLayoutParams();
                params.width = (int) width;
                drawerItem.setLayoutParams(params);
            });
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            drawerItem.post(() -> {
                DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerItem.getLayoutParams();
                params.width = DrawerLayout.LayoutParams.MATCH_PARENT;
                drawerItem.setLayoutParams(params);
            });
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before ButterKnife.bind, and res has to be set before the
        // theme colour is read from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        res = getResources();
        ButterKnife.bind(this);
        if (SharedPrefUtil.isDarkThreme(this))
            colorDiselected = res.getColor(R.color.colorWhite);
        else colorDiselected = res.getColor(R.color.colorGray);
        // The presenter is attached before anything that can click through to it, such as
        // messageBtnClick below.
        if (presenter == null) {
            presenter = new MainPresenter();
            presenter.attachView(this);
        } else presenter.attachView(this);
        Uri data = getIntent().getData();
        Intent intent = null;
        // The version check runs unless the launching intent sets checkNeed to false. It is
        // delayed 3 s after creation and runs on a thread of its own.
        if (getIntent().getBooleanExtra("checkNeed", true)) {
            new Handler(getMainLooper()).postDelayed(() -> new Thread(() -> {
                try {
                    PlayVersionChecker checker = new PlayVersionChecker();
                    // get() waits for the checker's result off the main thread. Any exception it
                    // throws is only logged, and a null version skips the warning.
                    String g = checker.execute().get();
                    if (g != null) {
                        if (SharedPrefUtil.warningLastVersion(this, g)) {
                            runOnUiThread(() -> onVersionWarning(g));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start(), 3000);
        }
        // A deep link is turned into an intent before initView replaces the content. The data is
        // then cleared from the launching intent.
        if (data != null)
            intent = DeepLinkingParcer.parceUrl(MainActivity.this, data.toString());
        initView();
        getIntent().setData(null);
        if (intent != null) {
            startActivity(intent);
        } else if (getIntent().getExtras() != null) {
            messageBtnClick();
        }
        // Same landscape width as onConfigurationChanged, applied at start because that callback
        // does not fire for the initial orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            drawerItem.post(() -> {
                float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, getResources().getDisplayMetrics());
                DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerItem.getLayoutParams();
                params.width = (int) width;
                drawerItem.setLayoutParams(params);
            });
        }
        // Applies the stored hide-on-scroll preference to the toolbar at start.
        updateHideToolbar();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is always detached. The presenter reference is dropped only when the activity
        // is finishing, not when it is destroyed for a restart.
        presenter.detachView();
        if (isFinishing()) presenter = null;
    }

    /**
     * Handles a new intent delivered to this running instance in the same way as onCreate: a deep
     * link is opened, otherwise any extras open messages. setIntent is not called, so getIntent()
     * keeps returning the original intent.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        if (intent.getData() != null) {
            Intent linkIntent = DeepLinkingParcer.parceUrl(MainActivity.this, intent.getData().toString());
            intent.setData(null);
            if (linkIntent != null)
                startActivity(linkIntent);
        } else if (intent.getExtras() != null) {
            messageBtnClick();
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pinging is tied to the foreground: stopped here and restarted in onResume.
        presenter.stopPinging();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.startPinging();
        // With a user present, the login layout is applied only when App.isLoginSuccess() is true,
        // followed by App.loginSuccess(). The header is refreshed on every resume.
        if (App.getCurrentUser() != null) {
            if (App.isLoginSuccess()) {
                isUserLogin();
                App.loginSuccess();
            }
            updateUserInfo();
        }
    }

    @Override
    public void openCategoryActivity() {
        Intent intent = new Intent(this, CategoryActivity.class);
        startActivityForResult(intent, 234);
    }

    @Override
    public void openDrawer() {
        drawer.openDrawer(Gravity.START, true);
    }

    @Override
    public void openFilterActivity(Filter.FilterSortState sort, Filter.FilterTimeState timeState) {
        Intent intent = new Intent(this, FilterActivity.class);
        intent.putExtra("sort", sort);
        intent.putExtra("time", timeState);
        startActivityForResult(intent, 221);
    }

    /**
     * Gates post creation. With no user it offers registration or sign-in. With an unvalidated
     * user ("0") it offers the settings screen. Otherwise it opens NewPostActivity. In the first
     * two cases mainBtnClick runs right after show(), because the dialog does not block.
     */
    @Override
    public void openNewPostActivity() {
        if (App.getCurrentUser() == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.create_post_auth_warning);
            builder.setNegativeButton(R.string.registration, (dialog, which) -> {
                openRegScreen();
            });
            builder.setPositiveButton(R.string.enter, (dialog, which) -> {
                openEnterScreen();
            });
            builder.create()
                    .show();
            mainBtnClick();
        } else {
            if (App.getCurrentUser().getValidated().equals("0")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.create_post_validate_warning);
                builder.setNegativeButton(R.string.later, null);
                builder.setPositiveButton(R.string.approve, (dialog, which) -> {
                    Intent i = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(i);
                });
                builder.create()
                        .show();
                mainBtnClick();
            } else {
                Intent intent = new Intent(this, NewPostActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Without a user the header opens sign-in. An unvalidated user goes to settings. Anyone else
     * gets their own profile, passed by id.
     */
    @OnClick(R.id.openProfileBtn)
    void openProfileBtn() {
        if (App.getCurrentUser() == null) openEnterScreen();
        else {
            closeDrawer();
            if (App.getCurrentUser().getValidated().equals("0")) {
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("id", App.getCurrentUser().getId());
                startActivity(intent);
            }
        }
    }

    @Override
    public void openSettingsActivity() {
        closeDrawer();
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.searchBtn)
    void searchClick() {
        presenter.endToolbarBtn();
    }

    @OnClick(R.id.searchDrawerBtn)
    void searchDrawerBtn() {
        closeDrawer();
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * Like every set…ViewActive method, this titles the toolbar, selects its drawer row and
     * replaces the container fragment. It does not clear other highlights.
     */
    @Override
    public void setAboutViewActive() {
        toolbarTxt.setText(R.string.info);
        aboutDrawer.setItemSelectable();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer, AboutFragment.getInstance());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setActiveViewActive() {
        toolbarTxt.setText(R.string.active_post_string);
        activePostDrawer.setItemSelectable();
        // When no user is signed in, the message tab stands for active posts, so it is coloured as
        // the selected tab here.
        if (App.getCurrentUser() == null) {
            messageIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            messageTxt.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer, FeedFragment.getInstance(DrawerItems.ACTIVE_POST));
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setArchiveViewActive() {
        toolbarTxt.setText(R.string.archive_string);
        archiveDrawer.setItemSelectable();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer, FeedFragment.getInstance(DrawerItems.ARCHIVE));
        transaction.commitAllowingStateLoss();
    }

    /**
     * The guard checks only the round button. If it is already GONE, nothing changes even if the
     * bar or divider is visible. The end button is made INVISIBLE rather than GONE, so it keeps
     * its space in the toolbar.
     */
    @Override
    public void setBottomNavInvisiable() {
        if (newPostRoundBtn.getVisibility() != View.GONE) {
            newPostRoundBtn.setVisibility(View.GONE);
            bottomNavBar.setVisibility(View.GONE);
            bottomNavDivider.setVisibility(View.GONE);
            toolbarEndBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setBottomNavVisiable() {
        // Mirror of setBottomNavInvisiable, again keyed only on the round button's visibility.
        if (newPostRoundBtn.getVisibility() != View.VISIBLE) {
            newPostRoundBtn.setVisibility(View.VISIBLE);
            bottomNavBar.setVisibility(View.VISIBLE);
            bottomNavDivider.setVisibility(View.VISIBLE);
            toolbarEndBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * category must be non-null. Its name becomes the toolbar title, and the feed fragment is
     * built for that category.
     */
    @Override
    public void setCategoryViewActive(Category category) {
        categoryTxt.setTextColor(res.getColor(R.color.colorPrimary));
        categoryIcon.setColorFilter(res.getColor(R.color.colorPrimary));
        toolbarTxt.setText(category.getCatName());
        categoryDrawer.setItemSelectable();
        toolbarEndBtn.setImageResource(R.drawable.ic_controls);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer, FeedFragment.getInstance(category));
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setFavoritesViewActive() {
        toolbarTxt.setText(R.string.favorite_string);
        favoriteDrawer.setItemSelectable();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer, FeedFragment.getInstance(DrawerItems.FAVORITE));
        transaction.commitAllowingStateLoss();
    }

    /**
     * The incubator feed gets both the INCUBATOR item and the given category, which is passed on
     * as received.
     */
    @Override
    public void setIncubatorViewActive(Category category) {
        incubatorTxt.setTextColor(res.getColor(R.color.colorPrimary));
        incubatorIcon.setColorFilter(res.getColor(R.color.colorPrimary));
        toolbarTxt.setText(R.string.incubator_string);
        toolbarEndBtn.setImageResource(R.drawable.ic_controls);
        incubatorDrawer.setItemSelectable();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer, FeedFragment.getInstance(DrawerItems.INCUBATOR, category));
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setMainViewActive() {
        mainTxt.setTextColor(res.getColor(R.color.colorPrimary));
        mainIcon.setColorFilter(res.getColor(R.color.colorPrimary));
        toolbarTxt.setText(R.string.main_string);
        toolbarEndBtn.setImageResource(R.drawable.ic_controls);
        mainDrawer.setItemSelectable();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer, FeedFragment.getInstance(DrawerItems.MAIN));
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setMessageViewActive() {
        messageTxt.setTextColor(res.getColor(R.color.colorPrimary));
        messageIcon.setColorFilter(res.getColor(R.color.colorPrimary));
        toolbarTxt.setText(R.string.mail_string);
        // In the messages section the end toolbar button shows a pencil instead of the filter
        // icon. disableAllNavBarBtn switches it back.
        toolbarEndBtn.setImageResource(R.drawable.pencil);
        messageDrawer.setItemSelectable();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer, MessagesFragment.getInstance());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setSearchPlaceVisiable() {
        searchPlace.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSettingsViewActive() {
        toolbarTxt.setText(R.string.settings);
        settingsDrawer.setItemSelectable();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer, SettingsFragment.getInstance());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setTopViewActive() {
        toolbarTxt.setText(R.string.top_post_string);
        topDrawer.setItemSelectable();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer, FeedFragment.getInstance(DrawerItems.TOP_POST));
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same as setTopViewActive() but builds the top feed with the given sort and time filters.
     */
    @Override
    public void setTopViewActive(Filter.FilterSortState sortState, Filter.FilterTimeState timeState) {
        toolbarTxt.setText(R.string.top_post_string);
        topDrawer.setItemSelectable();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer, FeedFragment.getInstance(DrawerItems.TOP_POST, sortState, timeState));
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setUsersViewActive() {
        toolbarTxt.setText(R.string.users_string);
        usersDrawer.setItemSelectable();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer, UsersFragment.getInstance());
        transaction.commitAllowingStateLoss();
        // The search field is set up for user search. The listener stays on the field after this
        // section is left.
        searchView.setQueryHint(getString(R.string.search_user));
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Queries shorter than 3 characters show the full user list, and longer ones a
                // filtered list. For example, "ab" gives the full list and "abc" gives
                // UsersFragment.getInstance("abc"). Returning false leaves SearchView's default
                // handling in place.
                if (query.length() < 3) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.contentContainer, UsersFragment.getInstance());
                    transaction.commitAllowingStateLoss();
                } else {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.contentContainer, UsersFragment.getInstance(query));
                    transaction.commitAllowingStateLoss();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The same rule applies on every keystroke, so each change replaces the fragment.
                // Deleting back to 2 characters restores the full list.
                if (newText.length() < 3) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.contentContainer, UsersFragment.getInstance());
                    transaction.commitAllowingStateLoss();
                } else {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.contentContainer, UsersFragment.getInstance(newText));
                    transaction.commitAllowingStateLoss();
                }
                return false;
            }
        });
    }

    @OnClick(R.id.settingsDrawerBtn)
    void settingsDrawerBtn() {
        presenter.settingsBtnClick();
    }

    @Override
    public void showBottmomBar() {
        // Reverse of hideBottmomBar: the three views slide back to translationY 0 over 200 ms,
        // under the same isAnimEnd guard.
        if (isAnimEnd) {
            isAnimEnd = false;
            bottomNavDivider.animate()
                    .translationY(0)
                    .withLayer()
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(200)
                    .start();
            newPostRoundBtn.animate()
                    .translationY(0)
                    .withLayer()
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(200)
                    .start();
            bottomNavBar.animate()
                    .translationY(0)
                    .withLayer()
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            isAnimEnd = true;
                        }
                    })
                    .start();
        }
    }

    @Override
    public void showToolbar() {
        // Expands the app bar with animation, bringing back a toolbar that was scrolled away.
        toolbar.setExpanded(true, true);
    }

    /**
     * Tapping the title scrolls every feed, users or messages fragment in the manager to the top.
     * There is no break, so each matching fragment is handled.
     */
    @OnClick(R.id.toolbarTxt)
    void toolbarTextClick() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getFragments().size() > 0) {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment instanceof FeedFragment) {
                    ((FeedFragment) fragment).scrollToTop();
                } else if (fragment instanceof UsersFragment) {
                    ((UsersFragment) fragment).scrollToTop();
                } else if (fragment instanceof MessagesFragment) {
                    ((MessagesFragment) fragment).scrollToTop();
                }
            }
        }
    }

    @OnClick(R.id.topPostDrawerBtn)
    void topPostDrawerBtn() {
        presenter.topBtnClick();
    }

    /**
     * With the preference on, the toolbar scrolls away on scroll down, comes back on any scroll up
     * and snaps fully open or closed. Flags 0 pin it in place. setLayoutParams is needed for the
     * new flags to take effect.
     */
    @Override
    public void updateHideToolbar() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) topbar.getLayoutParams();
        if (SharedPrefUtil.isHideToolbar(this))
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        else params.setScrollFlags(0);
        topbar.setLayoutParams(params);
    }

    /**
     * count must parse as a decimal integer or Integer.valueOf throws. Values above 9 show "9+",
     * so "12" becomes "9+" and "3" stays "3". Any call makes the badge visible, even "0".
     */
    @Override
    public void updateMessageBage(String count) {
        int i = Integer.valueOf(count);
        messageBage.setVisibility(View.VISIBLE);
        if (i > 9) {
            messageBage.setText("9+");
        } else messageBage.setText(count);
    }

    /**
     * Pushes new filter states to every FeedFragment in the manager, not just the first one.
     */
    @Override
    public void updateView(Filter.FilterSortState sortState, Filter.FilterTimeState timeState) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FeedFragment) {
                ((FeedFragment) fragment).setFilters(sortState, timeState);
            }
        }
    }

    @OnClick(R.id.userSettings)
    void userSettings() {
        presenter.userSettingsBtnClick();
    }

    @OnClick(R.id.usersDrawerBtn)
    void usersDrawerBtn() {
        presenter.usersBtnClick();
    }

}
