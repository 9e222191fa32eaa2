/*
 * Shows a single feed screen whose content depends on the launching intent: an archive feed, a
 * category feed, or one user's posts. The feed is placed in R.id.frame under a toolbar whose title
 * is set to match. The activity also handles results with request code 15 and forwards a returned
 * topic to the feed. It makes the toolbar hide on scroll when the user preference asks for it.
 */
package ru.galnozo.yaplakal.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.fragments.FeedFragment;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.Category;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UserPostsActivity extends BaseActivity {
    @BindView(R.id.topbar)
    Toolbar topbar;
    @BindView(R.id.toolbarTxt)
    TextView toolbar;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font handling apply to views
        // inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.backBtn)
    void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 15 with RESULT_OK is handled. When data lacks a topic extra, the loop still
        // stops at the first FeedFragment without updating it.
        if (requestCode==15){
            if (resultCode==RESULT_OK){
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getFragments().size()>0){
                    // only the first feed fragment receives the updated topic
                    for (androidx.fragment.app.Fragment f : fm.getFragments()){
                        if (f instanceof FeedFragment){
                            if (data!=null && data.hasExtra("topic")){
                                ((FeedFragment) f).updateTopic(data.getParcelableExtra("topic"));
                            }
                            break;
                        }
                    }
                }
            }
        }
        // The superclass call runs for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_screen);
        ButterKnife.bind(this);
        // Archive is tested before category, so if both extras are true the archive feed wins. A
        // missing extra counts as false.
        if (getIntent().getBooleanExtra("archive",false)){
            toolbar.setText(R.string.archive_string);
            androidx.fragment.app.FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
            FeedFragment cf = FeedFragment.getInstanceArchive(getIntent().getStringExtra("time"));
            tr.replace(R.id.frame, cf);
            // CommitAllowingStateLoss does not throw if state was already saved. This replace runs
            // on every create, including a restore, so any restored fragment is replaced by a
            // fresh one.
            tr.commitAllowingStateLoss();
        } else if (getIntent().getBooleanExtra("category",false)){
            toolbar.setText(R.string.category_string);
            Category category = new Category();
            // The category feed gets only the id from the cat extra, and its name is left empty.
            category.setCatName("");
            category.setCatId(getIntent().getStringExtra("cat"));
            androidx.fragment.app.FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
            FeedFragment cf = FeedFragment.getInstance(category);
            tr.replace(R.id.frame, cf);
            tr.commitAllowingStateLoss();
        }
        else {
            // In the default mode the title is the name extra and the feed is built from the id
            // extra.
            toolbar.setText(getIntent().getStringExtra("name"));
            androidx.fragment.app.FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
            FeedFragment cf = FeedFragment.getInstance(getIntent().getStringExtra("id"));
            tr.replace(R.id.frame, cf);
            tr.commitAllowingStateLoss();
        }
        // The cast assumes topbar sits inside an AppBarLayout. With hide-toolbar on, the flags
        // make the bar scroll away with content, reappear on any upward scroll, and snap fully
        // shown or hidden. Flags of 0 keep it fixed. SetLayoutParams reapplies the changed params.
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
