package ru.galnozo.yaplakal.presenters;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.alexbykov.nopermission.PermissionHelper;
import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.AttachAddRecyclerAdapter;
import ru.galnozo.yaplakal.fragments.photo.PickerBottomSheet;
import ru.galnozo.yaplakal.interfaces.NewPostInterface;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.interfaces.base.BasePresenter;
import ru.galnozo.yaplakal.interfaces.base.PositionListner;
import ru.galnozo.yaplakal.models.Attach;
import ru.galnozo.yaplakal.models.Category;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.models.Topic;
import ru.galnozo.yaplakal.models.TopicResult;
import ru.galnozo.yaplakal.utils.FileUtils;
import ru.galnozo.yaplakal.utils.KeyboardUtil;
import ru.galnozo.yaplakal.utils.Utils;
import ru.galnozo.yaplakal.views.CategoryActivity;
import ru.galnozo.yaplakal.views.PostActivity;

public class NewPostPresenter extends BasePresenter<NewPostInterface.View> implements NewPostInterface.Presenter {

    private File lastCropFile = null;
    private PermissionHelper permissionHelper;
    private String title = "";
    private String body = "";
    private Topic topic;
    private ProgressDialog pd;

    private Category category;

    private AttachAddRecyclerAdapter adapter;
    private List<Attach> removedAttach = new ArrayList<>();

    private Callback<TopicResult> callbackNewPost = new Callback<TopicResult>() {

        @Override
        public void onResponse(Call<TopicResult> call, Response<TopicResult> response) {
            pd.dismiss();
            if (response.isSuccessful()) {
                if (topic == null) {
                    ((Activity) getView()).startActivity(new Intent((Activity) getView(), PostActivity.class)
                            .putExtra("id", response.body().getTopic().get(0).getId()));
                    ((Activity) getView()).finish();
                } else {
                    ((Activity) getView()).setResult(Activity.RESULT_OK);
                    ((Activity) getView()).finish();
                }
            } else {
                String error = Utils.getMessageError(response.errorBody());
                if (error == null) {
                    Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText((Activity) getView(), error, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(Call<TopicResult> call, Throwable t) {
            pd.dismiss();
            Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
        }
    };


    private void onNeverAskAgain() {
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) getView());
        builder.setMessage(((Activity) getView()).getString(R.string.permission_need));
        builder.setPositiveButton(R.string.settings, (dialog, which) -> permissionHelper.startApplicationSettingsActivity());
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private void updatePost() {
        if (removedAttach.size() > 0) {
            //remove attaches (when replace attaches)
            App.getApi().deleteAttach(removedAttach.get(0).getId()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        removedAttach.remove(0);
                    } else {
                        removedAttach.remove(0);
                        Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                    updatePost();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    removedAttach.remove(0);
                    Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    updatePost();
                }
            });
        } else {
            if (adapter.getItems() != null) {
                List<Attach> attaches = adapter.getItems();
                List<MultipartBody.Part> parts = new ArrayList<>();
                int i = 0;
                for (Attach attach : attaches) {
                    if (attach.getFile() != null) {
                        RequestBody requestBody = RequestBody.create(MediaType.parse(attach.getMediaType()), attach.getFile());
                        parts.add(MultipartBody.Part.createFormData("FILE_UPLOAD[" + i + "]", "imageToUpload", requestBody));
                        i++;
                    }
                }
                if (i == 0) {
                    App.getApi().updatePost(topic.getPostId(), this.title, this.body, this.category.getCatId()).enqueue(callbackNewPost);
                } else {
                    App.getApi().updatePost(topic.getPostId(), this.title, this.body, this.category.getCatId(), parts).enqueue(callbackNewPost);
                }
            } else {
                App.getApi().updatePost(topic.getPostId(), this.title, this.body, this.category.getCatId()).enqueue(callbackNewPost);
            }
        }
    }

    @Override
    public void addFileToAdapter(File file, String mediaType) {
        adapter.addAttach(file, mediaType);
    }

    public void addLastFileToAdapter() {
        adapter.addAttach(lastCropFile, "image/jpeg");
    }

    public void attachGalleryResult(Uri uri) {
        String type = ((BaseActivity) getView()).getContentResolver().getType(uri);
        if (type == null) type = "";
        if (type.contains("gif")) {
            String path = FileUtils.getPath((BaseActivity) getView(), uri);
            adapter.addAttach(new File(path), type);
        } else if (type.contains("video")) {
            String path = FileUtils.getPath((BaseActivity) getView(), uri);
            adapter.addAttach(new File(path), type);
        } else if (type.contains("image")) {
            openCropView(uri, false);
        } else {
            Toast.makeText((Activity) getView(), R.string.file_format_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void attachResult(Uri uri) {
        if (uri == null) {
            if (lastCropFile == null) {
                Toast.makeText((Activity) getView(), R.string.error_photo_crate_tmp, Toast.LENGTH_SHORT).show();
                return;
            } else {
                uri = FileUtils.getUriFromFile((BaseActivity) getView(), lastCropFile);
            }
        }
        String type = ((BaseActivity) getView()).getContentResolver().getType(uri);
        if (type.contains("video")) {
            File file = FileUtils.saveVideoFile((BaseActivity) getView(), uri);
            adapter.addAttach(file, type);
        } else if (type.contains("image")) {
            openCropView(uri, true);
        } else {
            Toast.makeText((Activity) getView(), R.string.file_format_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void bodyChange(String text) {
        this.body = text;
    }

    @Override
    public void changeCat(Category category) {
        this.category = category;
        getView().setupCategory(category.getCatName());
    }

    @Override
    public void checkCameraPermission(boolean isPhoto) {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper((Activity) getView());
        }
        permissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .onSuccess(isPhoto ? this::openCamera : this::openVideo)
                .onDenied(this::onNeverAskAgain)
                .onNeverAskAgain(this::onNeverAskAgain)
                .run();
    }

    @Override
    public void checkData() {
        if (title.length() > 2) {
            if (body.length() > 1) {
                KeyboardUtil.dismisKeyboard((Activity) getView());
                pd.show();
                if (topic == null) {
                    RequestBody title = Utils.toRequestBody(this.title);
                    RequestBody body = Utils.toRequestBody(this.body);
                    RequestBody catID = Utils.toRequestBody(category.getCatId());
                    if (adapter.getItems() != null) {
                        List<Attach> attaches = adapter.getItems();
                        List<MultipartBody.Part> parts = new ArrayList<>();
                        int i = 0;
                        for (Attach attach : attaches) {
                            RequestBody requestBody = RequestBody.create(MediaType.parse(attach.getMediaType()), attach.getFile());
                            parts.add(MultipartBody.Part.createFormData("FILE_UPLOAD[" + i + "]", attach.getFile().getName(), requestBody));
                            i++;
                        }
                        App.getApi().savePost(title, body, catID, parts).enqueue(callbackNewPost);
                    } else {
                        App.getApi().savePost(title, body, catID).enqueue(callbackNewPost);
                    }
                } else {
                    updatePost();
                }
            } else {
                Toast.makeText((Activity) getView(), R.string.body_min_length, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText((Activity) getView(), R.string.title_min_length, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void checkReadStoragePermission(boolean isPhoto) {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper((Activity) getView());
        }
        permissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onSuccess(isPhoto ? this::openGalleryPhoto : this::openGalleryVideo)
                .onDenied(this::onNeverAskAgain)
                .onNeverAskAgain(this::onNeverAskAgain)
                .run();
    }

    @Override
    public void choseCategory() {
        ((Activity) getView()).startActivityForResult(new Intent((Activity) getView(), CategoryActivity.class).putExtra("post", true), 210);
    }

    @Override
    public void initRecycler(RecyclerView recyclerView) {
        adapter = new AttachAddRecyclerAdapter(new PositionListner() {
            @Override
            public void action(int position) {
                if (position != 0) {
                    if (adapter.getOriginalItems().get(position).getFile() == null) {
                        removedAttach.add(adapter.getOriginalItems().get(position));
                    }
                    adapter.removeAttach(position);
                } else {
                    openPhotoAttach();
                }
            }

            @Override
            public void remove(int position) {
            }
        });
        pd = new ProgressDialog(getView().getContext());
        pd.setMessage(getView().getContext().getResources().getString(R.string.waiting));
        pd.setCancelable(false);
        recyclerView.setAdapter(adapter);
        changeCat(Category.generateIncubatorCat());
    }

    @Override
    public void initView(Topic topic) {
        title = topic.getTitle();
        body = topic.getPost();
        Category category = new Category();
        category.setCatId(topic.getCatId());
        category.setCatName(topic.getCatName());
        this.category = category;
        this.topic = topic;
        getView().initView(title, body, this.category.getCatName());
        if (topic.getAttach() != null) {
            for (PostAttach at : topic.getAttach()) {
                Attach atta = new Attach();
                atta.setUrl(at.getUrl());
                atta.setMediaType(at.getType());
                atta.setId(at.getId());
                adapter.addAttach(atta);
            }
        }
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void openCamera() {
        lastCropFile = null;
        File tempFilename = FileUtils.createPhotoCropFile((BaseActivity) getView());
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photo = FileUtils.getUriFromFile((BaseActivity) getView(), tempFilename);
        lastCropFile = tempFilename;
        if (photo == null) {
            Toast.makeText((BaseActivity) getView(), R.string.error_photo_crate_tmp, Toast.LENGTH_SHORT).show();
            return;
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photo);
        if (takePictureIntent.resolveActivity(((Activity) getView()).getApplicationContext().getPackageManager()) != null) {
            ((Activity) getView()).startActivityForResult(takePictureIntent, 12);
        }
    }

    @Override
    public void openCropView(Uri uri, boolean isCameraPhoto) {
        Uri dest = uri;
        if (!isCameraPhoto) {
            lastCropFile = FileUtils.createPhotoCropFile((BaseActivity) getView());
            dest = FileUtils.getUriFromFile((BaseActivity) getView(), lastCropFile);
        }
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setOutputUri(dest)
                .start((Activity) getView());
    }

    @Override
    public void openGalleryPhoto() {
        lastCropFile = null;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        ((Activity) getView()).startActivityForResult(intent, 13);
    }

    @Override
    public void openGalleryVideo() {
        lastCropFile = null;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        ((Activity) getView()).startActivityForResult(intent, 13);
    }

    @Override
    public void openPhotoAttach() {
        PickerBottomSheet pickerBottomSheet = PickerBottomSheet.getInstance();
        pickerBottomSheet.show(((BaseActivity) getView()).getSupportFragmentManager(), "Photo picker");
    }

    @Override
    public void openVideo() {
        lastCropFile = null;
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (takeVideoIntent.resolveActivity(((Activity) getView()).getApplicationContext().getPackageManager()) != null) {
            ((Activity) getView()).startActivityForResult(takeVideoIntent, 18);
        }
    }

    @Override
    public void titleChange(String text) {
        this.title = text;
    }
}
