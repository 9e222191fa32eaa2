/*
 * Shows a user's profile screen and routes its buttons to other screens. ButterKnife binds the
 * annotated fields and @OnClick methods in onCreate, where a ProfilePresenter is also created and
 * attached. The presenter pushes data back through the setUser*, disable* and show/dismiss methods
 * of ProfileIntertface.View. The profile id comes from the launching intent's "id" extra and is
 * loaded on each onResume, which finishes the activity when there is no current user or no id.
 * Edits made in SettingsActivity return through onActivityResult with request code 209, and the
 * presenter is detached in onDestroy and dropped only when the activity is finishing.
 */
package ru.galnozo.yaplakal.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.ProfileIntertface;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.Profile;
import ru.galnozo.yaplakal.presenters.ProfilePresenter;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProfileActivity extends BaseActivity implements ProfileIntertface.View {

    /**
     * Profile id read from the "id" intent extra, or null when the extra is absent, which makes
     * onResume finish the screen. It is passed on as "userID" to the messages and rating screens.
     */
    private String id;
    /**
     * Created in onCreate, detached in every onDestroy, and set to null only when the activity is
     * finishing.
     */
    private ProfilePresenter presenter;

    @BindView(R.id.avatarBack)
    ImageView avatarBack;
    @BindView(R.id.avatarBackGray)
    ImageView avatarBackGray;
    @BindView(R.id.status)
    TextView status;
    /**
     * Bound to R.id.toolbarTxt, so the user name appears in the toolbar text.
     */
    @BindView(R.id.toolbarTxt)
    TextView username;
    @BindView(R.id.messageCount)
    TextView messageCount;
    @BindView(R.id.raitingCount)
    TextView raitingCount;
    @BindView(R.id.posts)
    CardView postsBtn;
    @BindView(R.id.send)
    CardView sendBtn;
    @BindView(R.id.photos)
    CardView photosBtn;

    @BindView(R.id.dateReg)
    TextView dateReg;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.birthday)
    TextView birthday;
    @BindView(R.id.location)
    TextView location;

    @BindView(R.id.profileAvatar)
    ImageView avatar;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.redactBtn)
    ImageView redactBtn;

    /**
     * Wrapping the base context lets Calligraphy apply its font settings to the views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_layout);
        // bind must follow setContentView so the bound ids are present in the window's views.
        ButterKnife.bind(this);

        // Both branches attach this view. The null check only avoids creating a second presenter
        // when one already exists.
        if (presenter == null){
            presenter = new ProfilePresenter();
            presenter.attachView(this);
        }else {
            presenter.attachView(this);
        }


        id = getIntent().getStringExtra("id");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();

        if(isFinishing())
            presenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs in onResume, so the profile is requested again each time the screen returns
        // to the foreground, for example after SettingsActivity closes.
        if(App.getCurrentUser() != null && id != null) {
            // Own profile: the current user's id is passed, and only while the presenter still
            // holds this view.
            if (id.equals(App.getCurrentUser().getId())) {

                if (presenter != null && presenter.isViewAttached())
                    presenter.initView(App.getCurrentUser().getId());

            } else if(id != null){
                // Another user's profile is loaded by the id from the intent.
                presenter.initView(id);
            }else {
                finish();
            }

        }else {
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 209 is the request code used by settings() when it starts SettingsActivity. A RESULT_OK
        // reply carries the edited Profile under "profile", and the presenter redraws the screen
        // from it.
        if (requestCode == 209){
            if (resultCode == RESULT_OK){

                Profile profile = data.getParcelableExtra("profile");
                presenter.updateView(profile);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The presenter builds the intent, so it decides the target screen and its extras.
     */
    @OnClick(R.id.posts)
    void showAllPosts(){startActivity(presenter.getPostsIntent());}

    @OnClick(R.id.messages)
    void openMessanges() {
        // The messages and rating screens receive the profile id under the key "userID", not "id".
        Bundle bundle= new Bundle();
        bundle.putString("userID", id);
        startActivity(new Intent(this, MessagesActivity.class).putExtras(bundle));
    }

    @OnClick(R.id.raiting)
    void openRaiting() {
        Bundle bundle= new Bundle();
        bundle.putString("userID", id);
        startActivity(new Intent(this, RaitingActivity.class).putExtras(bundle));
    }

    @OnClick(R.id.photos)
    void photoClick(){
        startActivity(presenter.getPhotoIntent());
    }

    @OnClick(R.id.redactBtn)
    void settings(){
        startActivityForResult(new Intent(this, SettingsActivity.class),209);
    }


    @OnClick(R.id.send)
    void send(){
        // When the current user's validated flag equals "0", only a warning dialog is shown, and
        // its OK button just closes it. Any other value lets the presenter open the chat.
        if (App.getCurrentUser().getValidated().equals("0")){

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.message_validate_warning);
            builder.setNegativeButton(R.string.ok,null);
            AlertDialog dialog = builder.create();
            dialog.show();

        }else
            presenter.openChat();

    }

    @OnClick(R.id.backBtn)
    void back(){
        finish();
    }

    @Override
    public void setUserName(String name) {
        username.setText(name);
    }

    @Override
    public void setUserStatus(Spanned string) {
        // A null status hides the line with GONE, so it takes no layout space.
        if (string == null)
            status.setVisibility(View.GONE);
        else
            status.setText(string);
    }

    @Override
    public void setUserRegDate(String text) {
        dateReg.setText(text);
    }

    @Override
    public void setUserAvatar(String url) {
        // Single-URL variant: the same image is cropped to a circle for the avatar and blurred for
        // the background. Both requests skip Glide's disk and memory caches, so the image is
        // fetched again on each call even when the URL is unchanged.
        GlideApp.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(avatar);

        GlideApp.with(this).load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(50,2)))
                .into(avatarBack);

        // The gray overlay is shown only in the dark theme, and the photos button is hidden in
        // this variant.
        if (SharedPrefUtil.isDarkThreme(this))
            avatarBackGray.setVisibility(View.VISIBLE);
        else
            avatarBackGray.setVisibility(View.INVISIBLE);
        photosBtn.setVisibility(View.GONE);
    }

    @Override
    public void setUserAvatar(String user, String blur) {
        // Two-URL variant: the avatar and the blurred background load from separate URLs. The gray
        // overlay is hidden whatever the theme, and the photos button is shown.
        GlideApp.with(this)
                .load(user)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(avatar);

        GlideApp.with(this).load(blur)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(50,2)))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(avatarBack);
        avatarBackGray.setVisibility(View.INVISIBLE);
        photosBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserRaiting(String text) {
        raitingCount.setText(text);
    }

    @Override
    public void setUserMessage(String text) {
        messageCount.setText(text);
    }

    /**
     * Takes a string resource id rather than text, so the presenter picks which resource string is
     * shown.
     */
    @Override
    public void setUserSex(int res) {
        sex.setText(res);
    }

    @Override
    public void setUserBirthday(String text) {
        birthday.setText(text);
    }

    @Override
    public void setUserLocation(String text) {
        location.setText(text);
    }

    /**
     * INVISIBLE keeps the edit button's space in the layout. disableMessageBtn below uses GONE
     * instead, which removes the send card from the layout.
     */
    @Override
    public void disableRedactBtn() {
        redactBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void disableMessageBtn() {
        sendBtn.setVisibility(View.GONE);
    }

    /**
     * dismissView and showView toggle the whole content root. INVISIBLE keeps its layout space
     * while it is hidden.
     */
    @Override
    public void dismissView() {
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showView() {
        rootView.setVisibility(View.VISIBLE);
    }


}
