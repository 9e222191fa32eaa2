/*
 * Screen that shows one topic with its comments, lets a signed-in user write, quote, attach files
 * to and send a comment, and offers actions such as edit, favorite, share and report. Like the
 * new-post screen it keeps little logic itself: clicks, refresh gestures, permission and activity
 * results go to a PostPresenter, which drives the view back through PostInterface.View methods
 * that toggle the comment bar, quote box, attachment list, favorite star and a progress dialog.
 * Whether commenting is allowed is decided from App.getCurrentUser() and its validated flag, in
 * onCreate and again each time the menu opens. The comment bar slides out of the way and back
 * through hideView and showView, called by PostScrollListener as the list scrolls; the isAnimEnd
 * flag lets only one slide run at a time.
 */
package ru.galnozo.yaplakal.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.theartofdev.edmodo.cropper.CropImage;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.fragments.photo.IPhotoInteractor;
import ru.galnozo.yaplakal.interfaces.PostInterface;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.Comment;
import ru.galnozo.yaplakal.presenters.PostPresenter;
import ru.galnozo.yaplakal.utils.HtmlTextParcer;
import ru.galnozo.yaplakal.utils.KeyboardUtil;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PostActivity
        extends BaseActivity
        implements PostInterface.View,
        PopupMenu.OnMenuItemClickListener,
        SwipyRefreshLayout.OnRefreshListener,
        IPhotoInteractor {
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.attachRecycle)
    RecyclerView attachRecycle;

    @BindView(R.id.swipe)
    SwipyRefreshLayout swipeRefreshLayout;
    @BindView(R.id.topbar)
    Toolbar topbar;
    @BindView(R.id.appBarLayout2)
    AppBarLayout appBar;
    @BindView(R.id.root)
    View root;

    @BindView(R.id.commentView)
    LinearLayout commentView;
    @BindView(R.id.commentField)
    EditText commentField;
    @BindView(R.id.commentAttach)
    ImageView commentAttach;
    @BindView(R.id.commentSend)
    ImageView commentSend;
    @BindView(R.id.commentLayout)
    LinearLayout commentLayout;
    @BindView(R.id.quoteView)
    LinearLayout quoteView;
    @BindView(R.id.redactBtn)
    ImageView redactBtn;
    @BindView(R.id.quoteName)
    TextView quoteName;
    @BindView(R.id.quoteText)
    TextView quoteText;
    @BindView(R.id.starBtn)
    ImageView starBtn;
    ProgressDialog pd;

    /**
     * Created and attached in onCreate; detached and cleared in onDestroy only when the activity
     * is finishing.
     */
    PostPresenter presenter;

    @OnClick(2131361806)
    void showMenu(View v) {
        // The popup is rebuilt on each tap so its items match the current state: signed out hides
        // send, edit and report; signed in shows edit only when postIseditable, hides send and
        // report when validated is "0", and otherwise shows report and shows send only while the
        // comment bar is not GONE. Example: a validated user after hideCommentFiled sees report
        // but not send.
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.setOnMenuItemClickListener(PostActivity.this);
        popupMenu.inflate(R.menu.topic_menu);
        if (App.getCurrentUser() == null) {
            popupMenu.getMenu().findItem(R.id.send).setVisible(false);
            popupMenu.getMenu().findItem(R.id.edit).setVisible(false);
            popupMenu.getMenu().findItem(R.id.report).setVisible(false);
        } else {
            if (!presenter.postIseditable()) {
                popupMenu.getMenu().findItem(R.id.edit).setVisible(false);
            } else {
                popupMenu.getMenu().findItem(R.id.edit).setVisible(true);
            }
            if (App.getCurrentUser().getValidated().equals("0")) {
                popupMenu.getMenu().findItem(R.id.send).setVisible(false);
                popupMenu.getMenu().findItem(R.id.report).setVisible(false);
            } else {
                if (commentLayout.getVisibility() == View.GONE) {
                    popupMenu.getMenu().findItem(R.id.send).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.send).setVisible(true);
                }
                popupMenu.getMenu().findItem(R.id.report).setVisible(true);
            }
        }
        popupMenu.show();
    }

    @OnClick(R.id.redactAccept)
    void redactClick() {
        presenter.redactBtnClick();
    }

    @OnClick(R.id.favBtn)
    void favClick() {
        presenter.favBtnClick();
    }

    @OnClick(R.id.commentSend)
    void commentSendClick() {
        presenter.commentSendClick();
    }

    @OnClick(R.id.commentField)
    void commentFieldClick() {
        presenter.commentFieldClick();
    }

    @OnClick(R.id.commentAttach)
    void commentAttachClick() {
        presenter.commentAttachClick();
    }

    @OnClick(R.id.cantSendView)
    void cleanQuore() {
        presenter.cleanQuore();
    }

    @OnClick(R.id.backBtn)
    void backBtn() {
        // Reuses finishView with no message, so the screen closes without a toast.
        finishView(null);
    }

    @OnClick(R.id.scroll_top)
    void scrollToTop() {
        presenter.scrollToTop();
    }

    @OnClick(R.id.shareBtn)
    void shareBtn() {
        presenter.shareBtnClick();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_layout);
        ButterKnife.bind(this);
        if (presenter == null) {
            presenter = new PostPresenter();
        }
        // Attached on every onCreate, whether the presenter was just created or already existed.
        presenter.attachView(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Sets how far the list must be pulled before onRefresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(120);
        // Signed-out and unvalidated users (validated equal to "0") get a field that cannot take
        // focus or show a cursor, so a tap only reaches commentFieldClick; validated users can
        // type.
        if (App.getCurrentUser() == null) {
            commentField.setCursorVisible(false);
            commentField.setFocusable(false);
        } else {
            if (App.getCurrentUser().getValidated().equals("0")) {
                commentField.setCursorVisible(false);
                commentField.setFocusable(false);
            } else {
                commentField.setCursorVisible(true);
                commentField.setFocusable(true);
            }
        }
        // With a "postID" extra the presenter gets both the "id" and "postID" strings, otherwise
        // only "id"; both paths pass the two RecyclerViews.
        if (getIntent().hasExtra("postID")) {
            presenter.initView(getIntent().getStringExtra("id"), getIntent().getStringExtra("postID"), recyclerView, attachRecycle);
        } else {
            presenter.initView(getIntent().getStringExtra("id"), recyclerView, attachRecycle);
        }
        // The scroll listener is added 300 ms later, so any scrolling in that first interval, such
        // as while the presenter fills the list, does not move the comment bar.
        new Handler(getMainLooper()).postDelayed(() -> recyclerView.addOnScrollListener(new PostScrollListener(PostActivity.this)), 300);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) topbar.getLayoutParams();
        // With the hide-toolbar setting on, the toolbar scrolls off with the content, returns on
        // any upward scroll and snaps fully open or closed; flags of 0 keep it fixed.
        if (SharedPrefUtil.isHideToolbar(this)) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            );
        } else {
            params.setScrollFlags(0);
        }
        // The params are set back so the AppBarLayout picks up the changed scroll flags.
        topbar.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroy that is not finishing, such as a configuration change, leaves the presenter
        // attached.
        if (isFinishing()) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 220 with RESULT_OK reloads through updateData; 109 delivers an edited Comment in the
        // "comment" extra and is ignored with no Intent; 13, 12, 18 and the cropper are handled as
        // on the new-post screen.
        if (requestCode == 220 && resultCode == Activity.RESULT_OK) {
            presenter.updateData();
        } else if (requestCode == 109 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Comment comment = data.getParcelableExtra("comment");
                presenter.updateComment(comment);
            }
        } else if (requestCode == 13
                && resultCode == Activity.RESULT_OK) {
            presenter.attachGalleryResult(data.getData());
        } else if (requestCode == 12
                && resultCode == Activity.RESULT_OK) {
            presenter.attachResult(null);
        } else if (requestCode == 18
                && resultCode == Activity.RESULT_OK) {
            presenter.attachResult(data.getData());
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                presenter.addLastFileToAdapter();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finishView(String message) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void changeSwipy(SwipyRefreshLayoutDirection dir) {
        // The direction is set only when it differs from the current one.
        if (swipeRefreshLayout.getDirection() != dir) {
            swipeRefreshLayout.setDirection(dir);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top reloads the topic; a pull from the bottom asks for more comments
        // with loadComment(null, null). The spinner is stopped at once in both cases, so it is not
        // left running while loading happens.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            swipeRefreshLayout.setRefreshing(false);
            presenter.updateData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            presenter.loadComment(null, null);
        }
    }

    @Override
    public String getCommentText() {
        return commentField.getText().toString();
    }

    @Override
    public void cleanCommentText() {
        commentField.setText("");
    }

    @Override
    public void favEnabled() {
        // Gold marks the topic as a favorite, white as not.
        starBtn.setColorFilter(getResources().getColor(R.color.colorGold));
    }

    @Override
    public void favDisabled() {
        starBtn.setColorFilter(getResources().getColor(R.color.colorWhite));
    }

    @Override
    public void hasPhoto() {
        // Rotating the attach icon by 45 degrees marks that a file is attached; noPhoto turns it
        // back to 0.
        commentAttach.setRotation(45);
    }

    @Override
    public void noPhoto() {
        commentAttach.setRotation(0);
    }

    @Override
    public void hideCommentFiled() {
        commentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCommentFiled() {
        commentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressDialog() {
        // The dialog is created once and reused; it cannot be cancelled with back, and show is
        // skipped when it is already visible so repeated calls do not stack.
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.waiting));
            pd.setCancelable(false);
        }
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing if the dialog was never created.
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void showQuore(Comment comment) {
        // Fills the quote box with the author and the comment text after escapeTags, then slides
        // the comment bar into view so the reply can be written.
        quoteName.setText(comment.getAuthorName());
        quoteText.setText(HtmlTextParcer.escapeTags(comment.getPost()));
        quoteView.setVisibility(View.VISIBLE);
        showView(commentView);
    }

    @Override
    public void dismissQuore() {
        quoteView.setVisibility(View.GONE);
    }

    @Override
    public void showAttach() {
        attachRecycle.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAttach() {
        attachRecycle.setVisibility(View.GONE);
    }

    @Override
    public boolean searchComment(String topicId, String commentId) {
        // Returns false instead of throwing once the presenter has been cleared by a finishing
        // destroy.
        return presenter != null && presenter.searchComment(topicId, commentId);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void hideView() {
        hideView(commentView);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.browser:
                presenter.openInBrowser();
                break;
            case R.id.send:
                // Focuses the field, runs the same path as tapping it, slides the bar in, and
                // opens the keyboard 150 ms later so the focus change has been processed first.
                commentField.requestFocus();
                commentFieldClick();
                new Handler(getMainLooper()).postDelayed(() -> KeyboardUtil.showKeyboard(PostActivity.this, commentField), 150);
                showView(commentView);
                break;
            case R.id.copy:
                presenter.copyPost();
                break;
            case R.id.share:
                shareBtn();
                break;
            case R.id.edit:
                redactClick();
                break;
            case R.id.report:
                presenter.reportTopic();
                break;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The presenter is told before super handles the new configuration.
        presenter.configChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        presenter.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void takePhoto() {
        presenter.checkCameraPermission(true);
    }

    @Override
    public void takeVideo() {
        presenter.checkCameraPermission(false);
    }

    @Override
    public void openGalleryPhoto() {
        presenter.checkReadStoragePermission(true);
    }

    @Override
    public void openGalleryVideo() {
        presenter.checkReadStoragePermission(false);
    }

    @Override
    public void openProfile() {
        presenter.openProfile();
    }

    /**
     * Shared by hideView and showView: a slide requested while another runs is dropped, not
     * queued. Example: if a scroll starts hideView and showQuore calls showView 100 ms into the
     * 200 ms slide, the show is ignored and the bar stays hidden.
     */
    boolean isAnimEnd = true;

    final void hideView(View view) {
        if (isAnimEnd) {
            isAnimEnd = false;
            // Moves the view down by its own height over 200 ms at constant speed; it stays in the
            // layout and is only translated.
            view.animate().translationY(view.getHeight()).setInterpolator(new LinearInterpolator()).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAnimEnd = true;
                }
            }).start();
        }
    }

    public void showView(View view) {
        if (isAnimEnd) {
            isAnimEnd = false;
            // A translation of 0 returns the view to its laid-out position.
            view.animate().translationY(0).setInterpolator(new LinearInterpolator()).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAnimEnd = true;
                }
            }).start();
        }
    }
}
