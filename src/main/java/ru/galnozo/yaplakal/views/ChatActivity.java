/*
 * Shows a chat screen that turns user input into calls on a ChatPresenter and draws whatever the
 * presenter asks for through the ChatInterface.View and IPhotoInteractor methods. onCreate binds
 * the layout's views, attaches the activity to the presenter and picks the conversation to open
 * from the launching intent. Button clicks, activity results and permission results are then
 * passed on to the presenter. onResume and onPause start and stop the presenter's waiting for new
 * mails, so that waiting matches the time the screen is in front. Both ways of leaving return the
 * presenter's last message and dialog id to the caller as a RESULT_OK intent.
 */
package ru.galnozo.yaplakal.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.theartofdev.edmodo.cropper.CropImage;

import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.fragments.photo.IPhotoInteractor;
import ru.galnozo.yaplakal.interfaces.ChatInterface;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.Dialog;
import ru.galnozo.yaplakal.models.Profile;
import ru.galnozo.yaplakal.presenters.ChatPresenter;
import ru.galnozo.yaplakal.utils.KeyboardUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChatActivity extends BaseActivity implements ChatInterface.View, IPhotoInteractor {
    /**
     * Created and attached in onCreate and detached in onDestroy; every click and picker handler
     * below dereferences it.
     */
    ChatPresenter presenter;

    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.attachRecycle)
    RecyclerView attachRecycler;

    @BindView(R.id.toolbarTxt)
    TextView userName;
    @BindView(R.id.avatarToolbarImg)
    ImageView userAvatar;

    @BindView(R.id.messageFiled)
    EditText textFiled;
    @BindView(R.id.messageSend)
    ImageView sendBtn;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its font handling to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_layout);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout, and initView below needs recyclerView already bound.
        ButterKnife.bind(this);
        if (presenter == null) {
            presenter = new ChatPresenter();
            presenter.attachView(this);
        } else {
            presenter.attachView(this);
        }

        // Picks the conversation source in priority order: a Profile extra wins over a Dialog
        // extra, and the plain "id" string is used only when neither is present; if that is
        // missing too, getStringExtra yields null and initView receives null.
        if (getIntent().hasExtra("profile")) {
            presenter.initView((Profile) getIntent().getParcelableExtra("profile"), recyclerView);
        } else if (getIntent().hasExtra("dialog")) {
            presenter.initView((Dialog) getIntent().getParcelableExtra("dialog"), recyclerView);
        } else {
            presenter.initView(getIntent().getStringExtra("id"), recyclerView);
        }

        // The attachment strip scrolls horizontally and is not reversed.
        attachRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @OnClick(R.id.backBtn)
    void back(){
        close();
    }

    @OnClick(R.id.avatarToolbarImg)
    void openProfile(){
        presenter.openUserProfile();
    }

    @OnClick(R.id.messageAttach)
    void messageAttach(){
        presenter.openPhotoAttach();
    }


    @OnClick(R.id.messageFiled)
    void fieldClick(){
        textFiled.requestFocus();
    }


    @OnClick(R.id.messageSend)
    void sendMessage(){
        // With an attachment added, the message is sent even when the text is empty, so an image
        // can go on its own; without one, empty text is ignored. The field is cleared only after
        // its text has been read.
        if(presenter.isAttachAdded()){
            presenter.sendMessageWithImage(textFiled.getText().toString());
            textFiled.setText("");
        }else {
            if (textFiled.getText().length() > 0) {
                presenter.sendMessage(textFiled.getText().toString());
                textFiled.setText("");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code goes to its own presenter call, and codes 13, 12 and 18 are acted on
        // only with RESULT_OK. Code 12 passes null to attachResult, while code 18 passes the
        // returned Uri.
        if (requestCode == 13 && resultCode == RESULT_OK) {
            presenter.attachGalleryResult(data.getData());
        } else if(requestCode == 12 && resultCode == RESULT_OK){
            presenter.attachResult(null);
        } else if (requestCode == 18 && resultCode == RESULT_OK) {
            presenter.attachResult(data.getData());
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                presenter.addLastFileToAdapter();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

        // Runs after the routing for every code, so BaseActivity's own handling still sees each
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The presenter alone decides how each permission request code is handled.
        presenter.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with startWaitingNewMails in onResume, so waiting stops each time the screen
        // leaves the foreground.
        if (presenter != null) {
            presenter.endWaitingNewMails();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (presenter != null) {
            presenter.startWaitingNewMails();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching happens on every destroy, including configuration changes; the reference is
        // dropped only when the activity is actually finishing.
        presenter.detachView();
        if (isFinishing()) {
            presenter = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with the system back button reports the same message and id as close(), so the
        // caller gets them on both exit paths.
        setResult(RESULT_OK, new Intent().putExtra("message", presenter.getLastMessage()).putExtra("id",presenter.getDialogID()));
        super.onBackPressed();
    }

    @Override
    public void close() {
        // Hides the keyboard tied to the message field before the result is set and the activity
        // finishes.
        KeyboardUtil.dismisKeyboard(this, textFiled);
        setResult(RESULT_OK, new Intent().putExtra("message", presenter.getLastMessage()).putExtra("id",presenter.getDialogID()));
        finish();
    }

    @Override
    public void setUserName(String name) {
        userName.setText(name);
    }

    @Override
    public void setUserAvatar(String url) {
        // The avatar is neither read from nor written to the disk cache. It is cropped to a
        // circle, and the placeholder shows until it loads.
        GlideApp.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.user_placeholder)
                .into(userAvatar);
    }

    @Override
    public String getEditTextCurrentText() {
        // Reading the text also clears the field, so a second call straight after returns an empty
        // string.
        String result = textFiled.getText().toString();
        textFiled.setText("");
        return result;
    }

    @Override
    public void showAttach() {
        attachRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAttach() {
        attachRecycler.setVisibility(View.GONE);
    }

    @Override
    public void takePhoto() {
        // The four picker callbacks only ask the presenter to check permissions: true for photo
        // and false for video, for both camera and storage.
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
    public RecyclerView getAttachRecycler() {
        // Returns the same bound list that showAttach and hideAttach show and hide.
        return attachRecycler;
    }
}
