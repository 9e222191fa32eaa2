/*
 * Hosts a screen for editing a comment: the message text, an optional photo and an optional quote.
 * EditCommentPresenter holds the edit state, and this activity only draws it. onCreate binds the
 * views, attaches the presenter and hands it the "comment" extra from the intent. Text edits,
 * button clicks, picker results and permission results then go to the presenter. The presenter
 * ends the screen through closeView, which returns the edited Comment with RESULT_OK, or
 * RESULT_CANCELED when given null.
 */
package ru.galnozo.yaplakal.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.fragments.photo.IPhotoInteractor;
import ru.galnozo.yaplakal.interfaces.EditCommentInterface;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.Comment;
import ru.galnozo.yaplakal.presenters.EditCommentPresenter;
import ru.galnozo.yaplakal.utils.KeyboardUtil;

public class EditCommentActivity extends BaseActivity implements EditCommentInterface.View, IPhotoInteractor {

    EditCommentPresenter presenter;

    @BindView(R.id.message)
    EditText message;
    @BindView(R.id.photoControl)
    TextView photoControl;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.quoteView)
    LinearLayout quoreView;
    @BindView(R.id.quoteText)
    TextView quoreText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_comment_layout);
        ButterKnife.bind(this);

        if (presenter == null) {
            presenter = new EditCommentPresenter();
            presenter.attachView(this);
        } else {
            presenter.attachView(this);
        }

        // The extra is passed as it is; if it is missing, initView receives null.
        presenter.initView(getIntent().getParcelableExtra("comment"));
    }

    @OnClick(R.id.menuBtn)
    void close() {
        // menuBtn cancels and searchBtn saves; both hide the keyboard first and leave finishing to
        // the presenter, which calls closeView.
        KeyboardUtil.dismisKeyboard(this, message);
        presenter.cancelClick();
    }

    @OnClick(R.id.searchBtn)
    void save() {
        KeyboardUtil.dismisKeyboard(this, message);
        presenter.saveClick();
    }

    @OnClick(R.id.photoControl)
    void photoClick() {
        presenter.photoChangerClick();
    }

    @OnClick(R.id.removeQuoteBtn)
    void clearQuore(){
        // The presenter is told first, then the quote block is hidden here without waiting for a
        // callback; only setQuore shows it again.
        presenter.disableQuore();
        quoreView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 13, 12 and 18 are acted on only with RESULT_OK, and code 12 passes null to
        // attachResult instead of the returned Uri. A crop result adds the last file on success or
        // shows the error as a toast.
        if (requestCode == 13 && resultCode == RESULT_OK) {
            presenter.attachGalleryResult(data.getData());
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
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
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        presenter.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detach on every destroy; the presenter reference is dropped only when the activity is
        // finishing.
        presenter.detachView();
        if (isFinishing()) {
            presenter = null;
        }
    }

    @Override
    public void closeView(Comment result) {
        // A null result means there is nothing to return, so the caller gets RESULT_CANCELED and
        // no data.
        if(result!=null) {
            setResult(RESULT_OK, new Intent().putExtra("comment", result));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @OnTextChanged(R.id.message)
    void messageChange(Editable s) {
        presenter.messageChange(s.toString());
    }

    @Override
    public void setMessage(String message) {
        this.message.setText(message);
        // Puts the cursor after the last character, so a 12-character message gets selection 12;
        // focus is then cleared.
        this.message.setSelection(message.length());
        this.message.clearFocus();
    }

    @Override
    public void loadPhoto(String url) {
        // Both loadPhoto overloads switch the control to its remove label and show the image, and
        // removePhoto undoes both, so the label always matches whether a photo is shown.
        photoControl.setText(R.string.photo_action_remove);
        GlideApp.with(this).load(url).placeholder(R.color.colorGray).optionalFitCenter().into(photo);
        photo.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadPhoto(File file) {
        photoControl.setText(R.string.photo_action_remove);
        GlideApp.with(this).load(file).placeholder(R.color.colorGray).optionalFitCenter().into(photo);
        photo.setVisibility(View.VISIBLE);
    }

    @Override
    public void removePhoto() {
        photoControl.setText(R.string.photo_action_add);
        photo.setVisibility(View.GONE);
        // Drops the old image as well as hiding the view, so the hidden ImageView no longer holds
        // it.
        photo.setImageDrawable(null);
    }

    @Override
    public void setQuore(String s) {
        quoreView.setVisibility(View.VISIBLE);
        quoreText.setText(s);
    }

    @Override
    public void takePhoto() {
        // The picker callbacks only ask the presenter to check permissions: true for photo and
        // false for video.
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
}
