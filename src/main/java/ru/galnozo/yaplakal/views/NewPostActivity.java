/*
 * Screen for writing a new post or editing an existing one, passing each user action to a
 * NewPostPresenter and showing what the presenter pushes back through the NewPostInterface.View
 * callbacks. onCreate binds the views, attaches the presenter, hands it the attachment
 * RecyclerView and, when the launching Intent carries a "topic" extra, asks it to fill the fields
 * from that Topic. Text edits, save, category choice and the IPhotoInteractor camera and gallery
 * requests all become presenter calls. Results of activities started for those actions come back
 * through onActivityResult and are routed to the presenter by request code. The presenter is
 * detached in onDestroy and dropped once the activity is finishing.
 */
package ru.galnozo.yaplakal.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.theartofdev.edmodo.cropper.CropImage;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.fragments.photo.IPhotoInteractor;
import ru.galnozo.yaplakal.interfaces.NewPostInterface;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.Category;
import ru.galnozo.yaplakal.models.Topic;
import ru.galnozo.yaplakal.presenters.NewPostPresenter;
import ru.galnozo.yaplakal.utils.KeyboardUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NewPostActivity
        extends BaseActivity
        implements NewPostInterface.View, IPhotoInteractor {

    @BindView(R.id.postTitle)
    EditText postTitle;
    @BindView(R.id.postBody)
    EditText postBody;
    @BindView(R.id.category)
    TextView catPlace;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created and attached in onCreate and set to null in onDestroy when finishing; every handler
     * below dereferences it, so they rely on running between those two points.
     */
    NewPostPresenter presenter;

    @OnTextChanged(R.id.postBody)
    void postBody(Editable s) {
        presenter.bodyChange(s.toString());
    }

    @OnTextChanged(R.id.postTitle)
    void postTitle(Editable s) {
        presenter.titleChange(s.toString());
    }

    /**
     * No checks happen here; whether the post is complete is decided by the presenter's checkData.
     */
    @OnClick(R.id.saveBtn)
    void save() {
        presenter.checkData();
    }

    @OnClick(R.id.changeCategory)
    void changeCat() {
        presenter.choseCategory();
    }

    @OnClick(R.id.menuBtn)
    void close() {
        KeyboardUtil.dismisKeyboard(NewPostActivity.this);
        finish();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_post_layout);
        // Must follow setContentView because the views are looked up in the inflated layout;
        // initRecycler below uses recyclerView, which is null until this runs.
        ButterKnife.bind(this);
        // Either branch attaches the presenter to this instance before any other presenter call.
        if (presenter == null) {
            presenter = new NewPostPresenter();
            presenter.attachView(this);
        } else {
            presenter.attachView(this);
        }
        presenter.initRecycler(recyclerView);
        // The "topic" extra selects edit mode: the presenter fills the fields from that Topic and
        // the header reads edit_post; without it the fields stay empty and the header reads
        // create_post.
        if (getIntent().hasExtra("topic")) {
            Topic topic = getIntent().getParcelableExtra("topic");
            presenter.initView(topic);
            title.setText(R.string.edit_post);
        } else {
            title.setText(R.string.create_post);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 210 returns the chosen Category in the "cat" extra; a result with no Intent is
        // ignored.
        if (requestCode == 210 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Category category = data.getParcelableExtra("cat");
                presenter.changeCat(category);
            }
        } else if (requestCode == 13
                && resultCode == Activity.RESULT_OK) {
            // Requests 13, 12 and 18 each need RESULT_OK: 13 passes the returned Uri to
            // attachGalleryResult, 12 calls attachResult with null, 18 passes the returned Uri to
            // attachResult.
            presenter.attachGalleryResult(data.getData());
        } else if (requestCode == 12
                && resultCode == Activity.RESULT_OK) {
            presenter.attachResult(null);
        } else if (requestCode == 18
                && resultCode == Activity.RESULT_OK) {
            presenter.attachResult(data.getData());
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The cropper result is read before resultCode is checked; on success the presenter
            // adds its last file to the adapter, on the cropper's error code the error message is
            // toasted, and a cancel does nothing.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                presenter.addLastFileToAdapter();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // super runs for every request code, whether or not a branch above handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached on every destroy, including configuration changes, but the
        // presenter reference is cleared only when the activity is really finishing.
        presenter.detachView();
        if (isFinishing()) {
            presenter = null;
        }
    }

    @Override
    public void initView(String name, String body, String desc) {
        // Called by the presenter in edit mode; desc lands in the same category label that
        // setupCategory later overwrites.
        postTitle.setText(name);
        postBody.setText(body);
        catPlace.setText(desc);
    }

    @Override
    public void setupCategory(String catName) {
        catPlace.setText(catName);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void takePhoto() {
        // The boolean picks photo (true) or video (false); the permission check and launching the
        // capture are left to the presenter, as in the gallery methods below.
        presenter.checkCameraPermission(true);
    }

    @Override
    public void takeVideo() {
        presenter.checkCameraPermission(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Every permission result is forwarded unchanged; the presenter matches the request code.
        presenter.onPermissionResult(requestCode, permissions, grantResults);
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
