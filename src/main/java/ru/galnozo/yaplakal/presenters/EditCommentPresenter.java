/*
 * Drives the screen for editing an existing comment: initView loads the comment's tag-free text
 * and its first attachment, the picker methods fetch a new photo or video from camera or gallery
 * and route images through a crop step, and saveClick uploads the result. Fields hold the shared
 * edit state: message text, the pending upload (file and fileMime), and url, the kept server
 * attachment, where null means no old attachment remains. The progress dialog is created in
 * initView, so initView must run before saveClick. Saving may first delete the old attachment on
 * the server and only then send the update.
 */
package ru.galnozo.yaplakal.presenters;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.alexbykov.nopermission.PermissionHelper;
import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.fragments.photo.PickerBottomSheet;
import ru.galnozo.yaplakal.interfaces.EditCommentInterface;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.interfaces.base.BasePresenter;
import ru.galnozo.yaplakal.models.Comment;
import ru.galnozo.yaplakal.models.CommentEditResult;
import ru.galnozo.yaplakal.utils.FileUtils;
import ru.galnozo.yaplakal.utils.TimeUtil;

public class EditCommentPresenter extends BasePresenter<EditCommentInterface.View> implements EditCommentInterface.Presenter {

    /**
     * Prefix placed before the message on save, separated by a newline; it is only ever cleared in
     * this class.
     */
    private String quore = null;
    private String message;
    private Comment commentOrig;
    /**
     * Pending upload chosen in this session; when non-null it is sent as a multipart part on save.
     */
    private File file;
    private String fileMime;
    /**
     * Address of the comment's existing attachment; null means there was none or the user removed
     * it, which saveClick reads as "delete the old one".
     */
    private String url;
    private boolean isPhotoAttach = false;
    private ProgressDialog pd;
    private String pictureImagePath = "";
    /**
     * File a camera shot or gallery crop is written to, later attached by addLastFileToAdapter or
     * used as the fallback URI in attachResult.
     */
    private File lastCropFile = null;
    private PermissionHelper permissionHelper;
    private String lastPostId = null;

    @Override
    public void initView(Comment comment) {
        // The text from getPost is only a placeholder until the request below returns the tag-free
        // version.
        commentOrig = comment;
        message = commentOrig.getPost();
        if(commentOrig.getAttach() != null) {
            // Only the first attachment is shown and tracked, and this assumes a non-null list has
            // at least one element.
            url = commentOrig.getAttach().get(0).getUrl();
            isPhotoAttach = true;
            getView().loadPhoto(url);
        } else {
            getView().removePhoto();
        }
        pd = new ProgressDialog((Activity) getView());
        pd.setMessage(((Activity) getView()).getString(R.string.waiting));
        pd.setIndeterminate(true);
        pd.show();

        App.getApi().getCommentWithoutTags(this.commentOrig.getPostId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                pd.dismiss();
                if(response.isSuccessful()) {
                    // Reads the nested body.post.post string; any other response shape throws here
                    // instead of reaching the else branch.
                    message = response.body().getAsJsonObject().get("post")
                            .getAsJsonObject().get("post").getAsString();
                    getView().setMessage(message);

                } else {
                    Toast.makeText((BaseActivity)getView(), "Ошибка при загрузке комментария", Toast.LENGTH_SHORT).show();
                    // A screen that cannot show the real text is closed with a null result rather
                    // than left editable.
                    getView().closeView(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                pd.dismiss();
                Toast.makeText((BaseActivity)getView(), "Ошибка при загрузке комментария", Toast.LENGTH_SHORT).show();
                getView().closeView(null);
            }
        });
    }

    @Override
    public void messageChange(String text) {
        message = text;
    }

    @Override
    public void checkCameraPermission(boolean isPhoto) {
        if(permissionHelper == null) {
            permissionHelper = new PermissionHelper((Activity) getView());
        }

        // Both permissions must be granted; denial and never-ask-again both lead to the dialog
        // that offers the app settings.
        permissionHelper.check(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        )
                .onSuccess(isPhoto ? this::openCamera : this::openVideo)
                .onDenied(this::onNeverAskAgain)
                .onNeverAskAgain(this::onNeverAskAgain)
                .run();
    }

    @Override
    public void checkReadStoragePermission(boolean isPhoto) {
        if(permissionHelper == null) {
            permissionHelper = new PermissionHelper((Activity) getView());
        }

        permissionHelper.check(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
                .onSuccess(isPhoto ? this::openGalleryPhoto : this::openGalleryVideo)
                .onDenied(this::onNeverAskAgain)
                .onNeverAskAgain(this::onNeverAskAgain)
                .run();
    }

    @Override
    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Relies on permissionHelper having been created by one of the check methods before the
        // system result arrives.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void onNeverAskAgain() {
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) getView());
        builder.setMessage(((Activity) getView()).getString(R.string.permission_need));
        builder.setPositiveButton(R.string.settings, (dialogInterface, i) -> {
            permissionHelper.startApplicationSettingsActivity();
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    @Override
    public void openCamera() {
        // Cleared first so a failed file creation below cannot leave an older file to be attached.
        lastCropFile = null;
        File photoFile = FileUtils.createPhotoCropFile((BaseActivity) getView());
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoURI = FileUtils.getUriFromFile((BaseActivity) getView(), photoFile);
        lastCropFile = photoFile;
        // Without a URI the camera has no EXTRA_OUTPUT target, so no capture is started.
        if(photoURI != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            // Only launches if some installed app handles the intent; otherwise nothing happens
            // and no message is shown.
            if (takePictureIntent.resolveActivity(((Activity) getView()).getApplicationContext().getPackageManager()) != null) {
                ((Activity) getView()).startActivityForResult(takePictureIntent, 12);
            }
        } else {
            Toast.makeText((BaseActivity)getView(), R.string.error_photo_crate_tmp, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openVideo() {
        lastCropFile = null;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (takePictureIntent.resolveActivity(((Activity) getView()).getApplicationContext().getPackageManager()) != null) {
            ((Activity) getView()).startActivityForResult(takePictureIntent, 18);
        }
    }

    @Override
    public void openGalleryPhoto() {
        lastCropFile = null;
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        ((Activity) getView()).startActivityForResult(pickPhoto , 13);
    }

    @Override
    public void openGalleryVideo() {
        lastCropFile = null;
        // Uses request code 13, the same as the photo picker.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("video/*");
        ((Activity) getView()).startActivityForResult(pickPhoto , 13);
    }

    @Override
    public void attachGalleryResult(Uri uri) {
        String galleryPhotoMime = ((BaseActivity)getView()).getContentResolver().getType(uri);
        // An unknown type becomes an empty string so the contains checks fall through to the
        // format error.
        if(galleryPhotoMime == null) galleryPhotoMime = "";
        // GIFs and videos are attached as-is from their file path; only still images go through
        // cropping.
        if(galleryPhotoMime.contains("gif")) {
            String galleryPhotoPath = FileUtils.getPath((BaseActivity) getView(), uri);
            setPhoto(new File(galleryPhotoPath), galleryPhotoMime);
        } else if(galleryPhotoMime.contains("video")) {
            String galleryPhotoPath = FileUtils.getPath((BaseActivity) getView(), uri);
            setPhoto(new File(galleryPhotoPath), galleryPhotoMime);
        } else if(galleryPhotoMime.contains("image")) {
            openCropView(uri, false);
        } else {
            Toast.makeText((Activity)getView(), R.string.file_format_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void attachResult(Uri uri) {
        // Camera capture with EXTRA_OUTPUT can return no data URI, so the file passed to the
        // camera is used instead.
        if(uri == null) {
            if(lastCropFile != null) {
                uri = FileUtils.getUriFromFile((BaseActivity)getView(), lastCropFile);
            } else {
                Toast.makeText((Activity) getView(), R.string.error_photo_crate_tmp, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String galleryPhotoMime = ((BaseActivity)getView()).getContentResolver().getType(uri);
        if(galleryPhotoMime.contains("video")) {
           File file = FileUtils.saveVideoFile((BaseActivity)getView(), uri);
           setPhoto(file, galleryPhotoMime);
        } else if(galleryPhotoMime.contains("image")) {
            // True means the crop writes back over the captured file instead of a new one.
            openCropView(uri, true);
        } else {
            Toast.makeText((Activity)getView(), R.string.file_format_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openCropView(String imgPath) {
        if(imgPath == null) {
            // A null path crops pictureImagePath in place, and does nothing if that path is empty.
            if(pictureImagePath != null && !pictureImagePath.equals("")) {
                Uri uri = Uri.fromFile(new File(pictureImagePath));
                CropImage.activity(uri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setOutputUri(uri)
                        .start((Activity) getView());
            }
        } else {
            Uri uri = Uri.fromFile(new File(imgPath));
            String mime = FileUtils.getMimeType(uri, (Activity) getView());
            if (mime != null) {
                // GIFs skip cropping so they keep their animation and are attached directly.
                if (!mime.contains("gif")) {
                    String imageFileName = "JPEG_" + TimeUtil.generateTimeStamp() + "_";
                    File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    try {
                        // The crop output goes to a new timestamped JPEG in the public Pictures
                        // folder, leaving the source file unchanged.
                        File image = File.createTempFile(
                                imageFileName,  /* prefix */
                                ".jpg",         /* suffix */
                                storageDir      /* directory */
                        );
                        Uri cropUri = Uri.fromFile(image);
                        uri = Uri.fromFile(new File(imgPath));
                        CropImage.activity(uri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setOutputUri(cropUri)
                                .start((Activity) getView());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText((Activity) getView(), R.string.error_not_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    file = new File(imgPath);
                    fileMime = mime;
                    isPhotoAttach = true;
                    getView().loadPhoto(file);
                }
            } else {
                Toast.makeText((Activity) getView(), R.string.error_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void openCropView(Uri uri, boolean isCameraPhoto) {
        Uri cropUri;
        // A gallery image must not be overwritten, so a fresh crop file is made and remembered in
        // lastCropFile; a camera shot is our own temp file and is cropped in place.
        if(!isCameraPhoto) {
            lastCropFile = FileUtils.createPhotoCropFile((BaseActivity) getView());
            cropUri = FileUtils.getUriFromFile((BaseActivity) getView(), lastCropFile);
        } else {
            cropUri = uri;
        }

        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setOutputUri(cropUri)
                .start((Activity) getView());
    }

    @Override
    public void addLastFileToAdapter() {
        // The type is fixed as image/jpeg regardless of what lastCropFile actually holds.
        setPhoto(lastCropFile, "image/jpeg");
    }

    @Override
    public void saveClick() {
        // Dismissed by whichever callback ends the chain, success or error.
        pd.show();
        // Example: the comment had an attachment and the user removed it, so url is null and file
        // is null, so the old one is deleted then the text saved; had they kept it, url stays set
        // and only the text is sent.
        if(commentOrig.getAttach() != null) {
            if(file != null) {
                // A new file replaces the old attachment, so the old one is deleted before the
                // upload.
                deleteOldPhoto();
            } else {
                if(url == null) {
                    deleteOldPhoto();
                } else {
                    saveComment();
                }
            }
        } else {
            saveComment();
        }
    }

    @Override
    public void cancelClick() {
        // Clears edit state before closing with a null result, signalling nothing changed.
        file = null;
        fileMime = null;
        url = null;
        message = null;
        commentOrig = null;
        getView().closeView(null);
    }

    @Override
    public void photoChangerClick() {
        // Acts as a toggle: with an attachment shown it removes it locally (the server copy is
        // deleted only on save), otherwise it opens the picker.
        if(isPhotoAttach) {
            getView().removePhoto();
            file = null;
            fileMime = null;
            url = null;
            isPhotoAttach = false;
        } else {
            PickerBottomSheet.getInstance().show((((BaseActivity) getView())).getSupportFragmentManager(), "Photo picker");
        }
    }

    @Override
    public void disableQuore() {
        quore = null;
    }

    @Override
    public void setPhoto(Uri uri) {
        fileMime = FileUtils.getMimeType(uri, (Activity)getView());
        // Assumes FileUtils.getPath resolves the URI to a path; the MIME type is taken from the
        // URI, not the file.
        file = new File(FileUtils.getPath((Activity)getView(), uri));
        isPhotoAttach = true;
        getView().loadPhoto(file);
    }

    @Override
    public void setPhoto(File file, String mime) {
        this.fileMime = mime;
        this.file = file;
        isPhotoAttach = true;
        getView().loadPhoto(file);
    }

    private void deleteOldPhoto() {
        // Deletes only the first attachment; on success the update continues, on any error the
        // save stops with the dialog dismissed.
        App.getApi().deleteAttach(commentOrig.getAttach().get(0).getId()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if(response.isSuccessful()) {
                    saveComment();
                } else {
                    pd.dismiss();
                    Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                pd.dismiss();
                Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveComment() {
        String saveMessage = message;
        if(quore != null) {
            // Example: quore "Q" and message "hi" are sent as "Q\nhi".
            saveMessage = quore + "\n" + message;
        }

        if(file != null) {
            RequestBody fileBody = RequestBody.create(
                    MediaType.parse(fileMime),
                    file
            );
            // The field name FILE_UPLOAD[0] is the form key the server receives the file under.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("FILE_UPLOAD[0]", file.getName(), fileBody);
            App.getApi().updateComment(commentOrig.getPostId(), saveMessage,
                    filePart).enqueue(callback);
        } else {
            App.getApi().updateComment(commentOrig.getPostId(), saveMessage).enqueue(callback);
        }
    }

    /**
     * Shared by both updateComment calls so both paths update commentOrig the same way.
     */
    private Callback<CommentEditResult> callback = new Callback<CommentEditResult>() {
        @Override
        public void onResponse(@NonNull Call<CommentEditResult> call, @NonNull Response<CommentEditResult> response) {
            pd.dismiss();
            if(response.isSuccessful()) {
                // The locally held comment is updated from the server reply and handed back
                // through closeView.
                commentOrig.setPost(response.body().getPost());
                // A new upload replaces the attachment list only if the server returned one;
                // otherwise a removed attachment (url null) is cleared and a kept one stays as it
                // was.
                if(file != null && response.body().getAttach() != null) {
                    commentOrig.setAttach(response.body().getAttach());
                } else {
                    if(url == null) {
                        commentOrig.setAttach(null);
                    }
                }

                Toast.makeText((Activity) getView(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                getView().closeView(commentOrig);
            } else {
                // On an HTTP error the screen stays open so the user can retry.
                Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(@NonNull Call<CommentEditResult> call, @NonNull Throwable t) {
            pd.dismiss();
            Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
        }
    };
}
