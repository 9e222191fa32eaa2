/*
 * Hosts a user search. A UsersFragment in R.id.contanter starts with the unfiltered list. Each
 * text change or submit in the toolbar's SearchView swaps in a new fragment, either unfiltered or
 * built from the query. The toolbar title is set to the search string, and its scroll behaviour
 * follows the hide-toolbar preference. ButterKnife.bind must follow setContentView because the
 * bound views are read right after.
 */
package ru.galnozo.yaplakal.views;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.fragments.UsersFragment;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UsersSearchDialogActivity extends BaseActivity {
    @BindView(R.id.topbar)
    Toolbar topbar;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.toolbarTxt)
    TextView toolbarTxt;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.menuBtn)
    void back(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_dialog_layout);
        ButterKnife.bind(this);
        toolbarTxt.setText(R.string.search_string);
        // The initial content is the no-argument instance, the same one shown later for short
        // queries.
        androidx.fragment.app.FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        UsersFragment ua = UsersFragment.getInstance();
        tr.replace(R.id.contanter, ua);
        tr.commitAllowingStateLoss();
        searchView.setQueryHint(getString(R.string.search_user));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // On submit, as on change, a query under 3 characters shows the full list.
                if (s.length()<3){
                    androidx.fragment.app.FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
                    UsersFragment ua = UsersFragment.getInstance();
                    tr.replace(R.id.contanter, ua);
                    tr.commitAllowingStateLoss();
                }
                else{
                    androidx.fragment.app.FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
                    UsersFragment ua = UsersFragment.getInstance(s);
                    tr.replace(R.id.contanter, ua);
                    tr.commitAllowingStateLoss();
                }
                // Returning false lets SearchView also perform its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // A fresh fragment replaces the old one on every keystroke. Typing "ab" keeps the
                // full list, and the third character in "abc" switches to getInstance("abc").
                // Deleting back to "ab" restores the full list.
                if (s.length()<3){
                    androidx.fragment.app.FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
                    UsersFragment ua = UsersFragment.getInstance();
                    tr.replace(R.id.contanter, ua);
                    tr.commitAllowingStateLoss();
                }
                else {
                    androidx.fragment.app.FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
                    UsersFragment ua = UsersFragment.getInstance(s);
                    tr.replace(R.id.contanter, ua);
                    tr.commitAllowingStateLoss();
                }
                // Returning false leaves the change to SearchView's default handling, such as
                // showing suggestions.
                return false;
            }
        });
        // With hide-toolbar set, the bar scrolls away and snaps back on upward scroll. Otherwise
        // flags of 0 keep it pinned. SetLayoutParams applies the change.
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) topbar.getLayoutParams();
        if (SharedPrefUtil.isHideToolbar(this)) {
            lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            lp.setScrollFlags(0);
        }
        topbar.setLayoutParams(lp);
    }
}
