/*
 * Drives a profile-settings screen: it loads the user's settings from the API, shows them through
 * the view, keeps the user's edits in a copy of the loaded profile, and sends the changed fields,
 * contact confirmations, password changes and avatar or cover photo uploads back to the server.
 * initView must run first, because it creates the progress dialog that every other request shows
 * and dismisses. A photo change goes from openPhotoChangeAlert through a permission check to the
 * camera or gallery, then openCropView and setUpPhoto. The changePhotoState field carries the
 * avatar-or-cover choice across those steps. Each call casts the view to an Activity, so the view
 * must be one.
 */
package ru.galnozo.yaplakal.presenters;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.alexbykov.nopermission.PermissionHelper;
import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.SettingsInterface;
import ru.galnozo.yaplakal.interfaces.base.BasePresenter;
import ru.galnozo.yaplakal.models.Profile;
import ru.galnozo.yaplakal.models.RecoverPassResult;
import ru.galnozo.yaplakal.models.SettingsResult;
import ru.galnozo.yaplakal.models.UpdatePhotoResult;
import ru.galnozo.yaplakal.utils.ApiErrorParcer;
import ru.galnozo.yaplakal.utils.FileUtils;
import ru.galnozo.yaplakal.utils.GenericFileProvider;
import ru.galnozo.yaplakal.utils.TimeUtil;
import ru.galnozo.yaplakal.utils.Utils;

/**
 * Each network callback uses getView() when the response arrives, so the view has to still be
 * attached by then.
 */
public class SettingsPresenter extends BasePresenter<SettingsInterface.View> implements SettingsInterface.Presenter {

    /**
     * Created lazily by the first permission check and reused by onPermissionResult, which needs
     * it to be non-null already.
     */
    private PermissionHelper permissionHelper;
    /**
     * The profile as the server last returned it in initView; saveData compares against it to
     * decide which fields to send.
     */
    private Profile defProfile;
    /**
     * The working copy that the setters edit and buildUI displays. initView replaces it with a
     * clone of defProfile, and updatePhotos replaces it again with the server's copy.
     */
    private Profile profile = new Profile();
    /**
     * Created in initView and shared by every request: methods show it before a call and the
     * callbacks dismiss it.
     */
    private ProgressDialog pd;
    /**
     * Absolute path of the file the camera writes to; openCamera sets it and openCropView(null)
     * reads it back.
     */
    private String pictureImagePath = "";
    private int changePhotoState = -1; // 0 - avatar 1 - photo

    /**
     * Fills every view field from profile, using the not-presented text for empty birthday,
     * location, status and phone. It ends by dismissing the dialog that initView showed, then
     * hides the keyboard and scrolls to the top.
     */
    private void buildUI(){
        String  no = ((Activity)getView()).getString(R.string.not_presented);


        // Empty or null image URLs are skipped, so the view keeps whatever image it already shows.
        if(profile.getAvatarUrl() != null && !profile.getAvatarUrl().equals("")){
            getView().setAvatar(profile.getAvatarUrl());
        }
        if(profile.getPhotoUrl() != null && !profile.getPhotoUrl().equals("")){
            getView().setPhoto(profile.getPhotoUrl());
        }
        // Null means not specified. "1" selects male and any other non-null value selects female.
        if(profile.getSex() != null){
            getView().setSexTitle(R.string.sex);
            if(profile.getSex().equals("1")){
                getView().setMaleActive();
            }else {
                getView().setFemaleActive();
            }
        }else {
            getView().setSexTitle(R.string.sex_not_specified);
        }

        if(profile.getBirthday() != null && !profile.getBirthday().equals("")) {
            getView().setBirthday(profile.getBirthday());
        }else {
            getView().setBirthday(no);
        }
        if(profile.getLocation() != null && !profile.getLocation().equals("")) {
            getView().setLocation(profile.getLocation());
        }else {
            getView().setLocation(no);
        }
        if(profile.getStatus() != null && !profile.getStatus().equals("")) {
            getView().setStatus(profile.getStatus());
        }else {
            getView().setStatus(no);
        }

        // The validation flags are compared with "1" directly, so a profile from the server is
        // expected to carry non-null flags; any other value counts as unconfirmed.
        if(profile.getEmailValidated().equals("1")){
            getView().setEmailTitle(R.string.email_accepted,R.color.colorGreenToxic);
            getView().setEmail(profile.getEmail());
            getView().hideApproveEmailBlock();
        }else {
            getView().showApproveEmailBlock();
            getView().setEmail(profile.getEmail());
            getView().setEmailTitle(R.string.email_not_accepted,R.color.colorDislike);
        }

        // Three phone states: confirmed; a number present but unconfirmed, which shows the approve
        // block; and no number at all, which hides the block and shows the placeholder.
        if(profile.getMobileValidated().equals("1")){
            getView().hideApprovePhoneBlock();
            getView().setPhone(profile.getMobileNum());
            getView().setPhoneTitle(R.string.phone_accepted,R.color.colorGreenToxic);
        }else if(profile.getMobileNum() != null && !profile.getMobileNum().equals("")){
            getView().showApprovePhoneBlock();
            getView().setPhone(profile.getMobileNum());
            getView().setPhoneTitle(R.string.phone_not_accepted,R.color.colorDislike);
        }else {
            getView().hideApprovePhoneBlock();
            getView().setPhone(no);
            getView().setPhoneTitle(R.string.phone_not_specified,R.color.colorDislike);
        }
        // The success path of initView leaves the dialog open until this point, so the screen
        // stays blocked until the UI is filled.
        pd.dismiss();
        getView().dismissKeyboard();
        getView().scrollTop();
    }

    /**
     * Sends the avatar delete when ava is true and the cover delete otherwise. On success the
     * dialog stays up until updatePhotos reloads the profile and dismisses it. changePhotoState is
     * not used here.
     */
    private void deletePhoto(boolean ava){
        pd.show();
        if(ava){
            //deleteAvatar
            App.getApi().deleteAvatar().enqueue(new Callback<Void>() {
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if(response.isSuccessful()){
                        updatePhotos();
                    }else {
                        pd.dismiss();
                        Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            App.getApi().deletePhoto().enqueue(new Callback<Void>() {
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if(response.isSuccessful()){
                        updatePhotos();
                    }else {
                        pd.dismiss();
                        Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Clears the pending avatar-or-cover choice so a later upload cannot reuse it, then offers the
     * settings dialog.
     */
    private void onCameraDenied() {
        changePhotoState = -1;
        onNeverAskAgain();
    }

    private void onCameraSuccess() {
        openCamera();
    }

    private void onGalaryDenied() {
        changePhotoState = -1;
        onNeverAskAgain();
    }

    private void onGalarySuccess() {
        openGalary();
    }

    /**
     * Offers to open the app's system settings page so the user can grant the permission by hand;
     * cancel simply closes the dialog.
     */
    private void onNeverAskAgain() {
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity)getView());
        builder.setMessage(((Activity)getView()).getString(R.string.permission_need));
        builder.setPositiveButton(R.string.settings, (dialog, which) -> {
            permissionHelper.startApplicationSettingsActivity();
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Reloads settings after a photo upload or delete. It dismisses the dialog shown by the caller
     * and redraws only the two images. It replaces the whole working profile with the server's
     * copy, so edits made with setSex, setBirthday, setLocation or setStatus before the reload are
     * not kept. defProfile is left as it was.
     */
    private void updatePhotos() {
        App.getApi().settings().enqueue(new Callback<SettingsResult>() {
            @Override
            public void onFailure(Call<SettingsResult> call, Throwable t) {
                pd.dismiss();
                Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<SettingsResult> call, Response<SettingsResult> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    // Like initView, this takes the first element of the profile list as the
                    // current user's profile.
                    profile = response.body().getProfile().get(0);
                    if(profile.getAvatarUrl() != null && !profile.getAvatarUrl().equals("")){
                        getView().setAvatar(profile.getAvatarUrl());
                    }
                    if(profile.getPhotoUrl() != null && !profile.getPhotoUrl().equals("")){
                        getView().setPhoto(profile.getPhotoUrl());
                    }
                    App.updateUser(response.body().getUser());
                }
            }
        });
    }


    /**
     * An empty code means "send the code again": that branch shows no dialog and calls the resend
     * endpoint. A non-empty code is checked against the current user's id. Success marks the email
     * as confirmed in the view without reloading the profile.
     */
    @Override
    public void approveEmail(String code) {
        if(code.length()>0){
            pd.show();
            App.getApi().comfirmEmail(App.getCurrentUser().getId(),code).enqueue(new Callback<SettingsResult>() {
                @Override
                public void onFailure(Call<SettingsResult> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<SettingsResult> call, Response<SettingsResult> response) {
                    pd.dismiss();
                    if (response.isSuccessful()) {
                        App.updateUser(response.body().getUser());
                        getView().setEmailTitle(R.string.email_accepted,R.color.colorGreenToxic);
                        getView().hideApproveEmailBlock();
                    }else {
                        // Utils.getMessageError returns null when no message can be read from the
                        // error body, and the generic loading error is shown instead.
                        String error = Utils.getMessageError(response.errorBody());
                        if(error == null){
                            Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText((Activity)getView(), error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }else {
            App.getApi().sendEmailCodeAgain().enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                       Toast.makeText((Activity)getView(), "Код успешно отправлен", Toast.LENGTH_SHORT).show();
                    }else {
                        // The resend branch uses the HTTP status message, not the error body as
                        // the confirm branch does.
                        if(response.message() == null){
                            Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText((Activity)getView(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Follows approveEmail: a non-empty code confirms the phone for the current user, and an empty
     * code asks for a new code. The phone argument is used only in the resend branch.
     */
    @Override
    public void approvePhone(String code, String phone) {
        if(code.length()>0){
            pd.show();
            App.getApi().comfirmPhone(App.getCurrentUser().getId(), code).enqueue(new Callback<SettingsResult>() {
                @Override
                public void onFailure(Call<SettingsResult> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<SettingsResult> call, Response<SettingsResult> response) {
                    pd.dismiss();
                    if (response.isSuccessful()) {
                        App.updateUser(response.body().getUser());
                        getView().setPhoneTitle(R.string.phone_accepted,R.color.colorGreenToxic);
                        getView().hideApprovePhoneBlock();
                    }else {
                        String error = Utils.getMessageError(response.errorBody());
                        if(error == null){
                            Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText((Activity)getView(), error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }else {
            App.getApi().sendPhoneCodeAgain(phone).enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        Toast.makeText((Activity)getView(), "Код успешно отправлен", Toast.LENGTH_SHORT).show();
                    }else {
                        String error = Utils.getMessageError(response.errorBody());
                        if(error == null){
                            Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText((Activity)getView(), error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the date picker with the current working value, which may be null or empty if no
     * birthday is set.
     */
    @Override
    public void birthdayClick() {
        getView().showBirthdayAlert(profile.getBirthday());
    }

    /**
     * On success the view shows the new address as unconfirmed with the approve block open, so the
     * user then enters the code through approveEmail. profile is not updated here.
     */
    @Override
    public void changeEmail(String email) {
        pd.show();
        App.getApi().changeEmail(email).enqueue(new Callback<RecoverPassResult>() {
            @Override
            public void onFailure(Call<RecoverPassResult> call, Throwable t) {
                pd.dismiss();
                Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<RecoverPassResult> call, Response<RecoverPassResult> response) {
                pd.dismiss();
                if(response.isSuccessful()){
                    getView().setEmail(email);
                    getView().setEmailTitle(R.string.email_not_accepted,R.color.colorDislike);
                    getView().showApproveEmailBlock();
                    Toast.makeText((Activity)getView(), R.string.change_pass_key_body, Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        // A null message from ApiErrorParcer is turned into an IOException, so a
                        // missing message and a failed body read both reach the single catch below
                        // and show the generic error.
                        String errorBody = response.errorBody().string();
                        String errorMessage = ApiErrorParcer.getMessage(errorBody);
                        if (errorMessage == null) throw new IOException("Error response not constante field message");
                        Toast.makeText((Activity)getView(), errorMessage, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Both passwords need at least 6 characters before any request is sent, and the old one is
     * checked first. For example, old "abc123" and new "abc12" pass the first check and fail the
     * second, showing the new-password message.
     */
    @Override
    public void changePassword(String oldP, String newP) {
        if(oldP.length()<6){
            Toast.makeText((Activity)getView(), R.string.password_length_old, Toast.LENGTH_SHORT).show();
            return;
        }
        if(newP.length()<6){
            Toast.makeText((Activity)getView(), R.string.password_length_new, Toast.LENGTH_SHORT).show();
            return;
        }
        pd.show();
        App.getApi().changePassword(oldP,newP).enqueue(new Callback<RecoverPassResult>() {
            @Override
            public void onFailure(Call<RecoverPassResult> call, Throwable t) {
                pd.dismiss();
                Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<RecoverPassResult> call, Response<RecoverPassResult> response) {
                pd.dismiss();
                if(response.isSuccessful()){
                    Toast.makeText((Activity)getView(), R.string.password_sucessfuly_change, Toast.LENGTH_SHORT).show();
                    getView().cleanChangePasswordFiled();
                }else {
                    String error = Utils.getMessageError(response.errorBody());
                    if(error == null){
                        Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText((Activity)getView(), error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Like changeEmail, a successful change shows the number as unconfirmed with the approve
     * block, and confirmation follows through approvePhone.
     */
    @Override
    public void changePhone(String phone) {
        pd.show();
        App.getApi().changePhone(phone).enqueue(new Callback<RecoverPassResult>() {
            @Override
            public void onFailure(Call<RecoverPassResult> call, Throwable t) {
                pd.dismiss();
                Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<RecoverPassResult> call, Response<RecoverPassResult> response) {
                pd.dismiss();
                if(response.isSuccessful()){
                    getView().setPhone(phone);
                    getView().setPhoneTitle(R.string.phone_not_accepted,R.color.colorDislike);
                    getView().showApprovePhoneBlock();
                }else {
                    String error = Utils.getMessageError(response.errorBody());
                    if(error == null){
                        Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText((Activity)getView(), error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Asks for storage write and camera together. Granting both opens the camera; a denial clears
     * changePhotoState. The never-ask-again path shows the settings dialog directly, without
     * clearing the state.
     */
    @Override
    public void checkCameraPermission() {
        if(permissionHelper==null) permissionHelper = new PermissionHelper((Activity) getView());
        permissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                .onSuccess(this::onCameraSuccess)
                .onDenied(this::onCameraDenied)
                .onNeverAskAgain(this::onNeverAskAgain)
                .run();
    }

    /**
     * Gallery counterpart of checkCameraPermission: it asks for storage write and read, and
     * success opens the picker.
     */
    @Override
    public void checkReadStoragePermission() {
        if(permissionHelper==null) permissionHelper = new PermissionHelper((Activity) getView());
        permissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .onSuccess(this::onGalarySuccess)
                .onDenied(this::onGalaryDenied)
                .onNeverAskAgain(this::onNeverAskAgain)
                .run();
    }

    /**
     * Must be called before any other method here, because it creates the shared progress dialog.
     * The dialog cannot be cancelled, so it blocks the screen until the settings load ends.
     */
    @Override
    public void initView() {
        pd = new ProgressDialog((Activity) getView());
        pd.setMessage(((Activity) getView()).getString(R.string.waiting));
        pd.setCancelable(false);
        pd.show();

        App.getApi().settings().enqueue(new Callback<SettingsResult>() {
            @Override
            public void onFailure(Call<SettingsResult> call, Throwable t) {
                pd.dismiss();
                Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<SettingsResult> call, Response<SettingsResult> response) {
                if (response.isSuccessful()) {
                    // The first profile is kept as the baseline, and a clone becomes the working
                    // copy, so the setters never change defProfile and saveData can see what
                    // changed.
                    defProfile = response.body().getProfile().get(0);
                    profile = defProfile.clone();
                    buildUI();
                } else {
                    pd.dismiss();
                    Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void locationClick() {
        getView().showLocationAlert(profile.getLocation());
    }

    /**
     * Forwards the Activity's permission result to the helper. A check call must have run first,
     * because only a check creates permissionHelper.
     */
    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the camera and saves the target file path for openCropView(null). Below API 24 it
     * passes a plain file URI to a named file. On 24 and later it creates a temp file and passes a
     * content URI from the file provider, whose authority string must match the provider
     * registered for the app. If no camera app resolves the intent, nothing starts and no message
     * is shown.
     */
    @Override
    public void openCamera() {
        String imageFileName = "JPEG_" + TimeUtil.generateTimeStamp() + "_";
        File storageDir = ((Activity) getView()).getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < 24) {
            pictureImagePath = storageDir.getAbsolutePath() + "/" + imageFileName + ".jpg";
            cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureImagePath)));
        } else {
            File image;
            try {
                // createTempFile adds its own random part between the prefix and ".jpg", so
                // repeated shots do not clash.
                image = File.createTempFile(imageFileName,".jpg",storageDir);
                pictureImagePath = image.getAbsolutePath();
                Uri tempURI =  GenericFileProvider.getUriForFile((Activity) getView(),  "ru.galnozo.yaplakal.provider", image);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempURI);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText((Activity) getView(), R.string.error_photo_crate_tmp, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Lets the camera app write to the content URI given in EXTRA_OUTPUT.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (cameraIntent.resolveActivity(((Activity) getView()).getApplicationContext().getPackageManager()) != null) {
            ((Activity) getView()).startActivityForResult(cameraIntent, 12);
        }
    }

    /**
     * A null path means the image came from openCamera: it crops pictureImagePath in place,
     * writing the result back over the same file. A non-null path is a picked file: GIFs go
     * straight to setUpPhoto, uncropped, and other types are cropped into a new temp file in the
     * public Pictures directory. Both crops use a fixed-aspect rectangle, and the cropped result
     * comes back to the Activity from the cropper.
     */
    @Override
    public void openCropView(String path) {
        if(path == null){
            // Returns quietly when no camera file was recorded, for example after the Activity was
            // recreated.
            if(pictureImagePath == null || pictureImagePath.equals("")) return;
            Uri outputFileUri = Uri.fromFile(new File(pictureImagePath));
            CropImage.activity(outputFileUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setOutputUri(outputFileUri)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setFixAspectRatio(true)
                    .start((Activity) getView());
        }else {
            Uri inUri = Uri.fromFile(new File(path));
            String mime = FileUtils.getMimeType(inUri, (Activity) getView());
            if(mime != null){
                // The MIME check is a substring test, so any type containing "gif" skips the
                // cropper and is uploaded unchanged.
                if(mime.contains("gif")){
                    setUpPhoto(inUri);
                }else {
                    String imageFileName = "JPEG_" + TimeUtil.generateTimeStamp() + "_";
                    File storageDir = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES);
                    File image;
                    try {
                        image = File.createTempFile(imageFileName,".jpg",storageDir);
                        Uri outputFileUri = Uri.fromFile(image);
                        CropImage.activity(Uri.fromFile(new File(path)))
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setOutputUri(outputFileUri)
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .setFixAspectRatio(true)
                                .start((Activity) getView());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText((Activity) getView(), R.string.error_photo_crate_tmp, Toast.LENGTH_SHORT).show();
                    }
                }
            }else {
                Toast.makeText((Activity) getView(), R.string.error_photo_type, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void openGalary() {
        Intent IntentImg = new Intent(Intent.ACTION_PICK);
        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String pictureDirectoryPath = pictureDir.getPath();
        IntentImg.setDataAndType(Uri.parse(pictureDirectoryPath), "image/*");
        ((Activity) getView()).startActivityForResult(IntentImg, 13);
    }

    /**
     * Both source buttons record which image is being changed before the permission check: 0 for
     * the avatar, 1 for the cover. The delete button passes the flag straight to deletePhoto and
     * leaves changePhotoState as it is.
     */
    @Override
    public void openPhotoChangeAlert(boolean avatar) {
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) getView());
        builder.setMessage("Откуда выбрать фотографию");
        builder.setPositiveButton("Камера", (dialog, which) -> {
            if(avatar) changePhotoState = 0;
            else changePhotoState = 1;
            checkCameraPermission();
        });
        builder.setNegativeButton("Галерея", (dialog, which) -> {
            if(avatar) changePhotoState = 0;
            else changePhotoState = 1;
            checkReadStoragePermission();
        });
        builder.setNeutralButton("Удалить", (dialog, which) -> {
            deletePhoto(avatar);
        });

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(Utils.listener);
        dialog.show();
    }

    /**
     * Builds a partial update: for each field, null means "unchanged" and the edited value means
     * "send". A field is sent when the baseline was null or empty, or when it differs from the
     * edit. For example, baseline location "A" with edit "A" sends null, edit "B" sends "B", and
     * an empty baseline sends the edit even when that is also empty or null.
     */
    @Override
    public void saveData() {
        String sex,birthday,location,status;
        if(defProfile.getSex() == null || defProfile.getSex().equals("")){
            sex = profile.getSex();
        }else if(defProfile.getSex().equals(profile.getSex())){
            sex = null;
        }else {
            sex = profile.getSex();
        }
        if(defProfile.getBirthday() == null || defProfile.getBirthday().equals("")){
            birthday = profile.getBirthday();
        }else if(defProfile.getBirthday().equals(profile.getBirthday())){
            birthday = null;
        }else {
            birthday = profile.getBirthday();
        }
        if(defProfile.getLocation() == null || defProfile.getLocation().equals("")){
            location = profile.getLocation();
        }else if(defProfile.getLocation().equals(profile.getLocation())){
            location = null;
        }else {
            location = profile.getLocation();
        }
        if(defProfile.getStatus() == null || defProfile.getStatus().equals("")){
            status = profile.getStatus();
        }else if(!defProfile.getStatus().equals(profile.getStatus())){
            status = profile.getStatus();
        }else {
            status = null;
        }


        pd.show();
        // The device's default zone as a short name without daylight time, sent with every save.
        String timeZone = TimeZone.getDefault().getDisplayName(false,TimeZone.SHORT);
        App.getApi().updateProfile(sex,birthday,location,status,timeZone).enqueue(new Callback<SettingsResult>() {
            @Override
            public void onFailure(Call<SettingsResult> call, Throwable t) {
                pd.dismiss();
                Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<SettingsResult> call, Response<SettingsResult> response) {
                pd.dismiss();
                if(response.isSuccessful()){
                    App.updateUser(response.body().getUser());
                    // The server's updated profile goes back to the caller with RESULT_OK, and the
                    // view finishes.
                    getView().finish(Activity.RESULT_OK, response.body().getProfile().get(0));
                }else {
                    try {
                        String errorBody = response.errorBody().string();
                        String errorMessage = ApiErrorParcer.getMessage(errorBody);
                        if (errorMessage == null) throw new IOException("Error response not constante field message");
                        Toast.makeText((Activity)getView(), errorMessage, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText((Activity)getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The profile keeps the raw yyyy-MM-dd string for saveData, while the view gets the date
     * reformatted by TimeUtil.getDay. buildUI shows the stored string as it is, so the two
     * displays can look different.
     */
    @Override
    public void setBirthday(String date){
        profile.setBirthday(date);
        Date tmp = TimeUtil.stringToDate(date,"yyyy-MM-dd");
        date = TimeUtil.getDay(tmp);
        getView().setBirthday(date);
    }

    @Override
    public void setLocation(String location) {
        profile.setLocation(location);
        getView().setLocation(location);
    }

    /**
     * Male is stored as "1" and female as "2", matching buildUI, which treats "1" as male and any
     * other non-null value as female.
     */
    @Override
    public void setSex(boolean male) {
        if(male){
            getView().setMaleActive();
            profile.setSex("1");
        } else{
            getView().setFemaleActive();
            profile.setSex("2");
        }
    }

    @Override
    public void setStatus(String status) {
        profile.setStatus(status);
        getView().setStatus(status);
    }

    /**
     * Resolves the URI to a file path and checks its MIME type by substring. Files under the size
     * limit are uploaded as they are; larger ones are first recompressed at quality 10. The upload
     * goes to the avatar endpoint only when changePhotoState is 0, and to the cover endpoint
     * otherwise. Every exit path sets changePhotoState back to -1.
     */
    @Override
    public void setUpPhoto(Uri inUri) {
        String incomeFilePath = FileUtils.getPath((Activity) getView(),inUri);
        String mime = FileUtils.getMimeType(inUri, (Activity) getView());
        if(mime == null){
            changePhotoState = -1;
            Toast.makeText((Activity) getView(), R.string.error_photo_type, Toast.LENGTH_SHORT).show();
            return;
        }
        if(mime.contains("gif")||mime.contains("png")||mime.contains("jpg")||mime.contains("jpeg")){
            File incomeFile = new File(incomeFilePath);
            RequestBody mFile = null;
            // For example, a 100000-byte avatar is over 92160 and is compressed, while the same
            // file as a cover is under 2097152 and is sent unchanged.
            int sizeLimit = changePhotoState == 0 ? 92160 : 2097152;
            if(incomeFile.length()<sizeLimit){ // 90kb limit for avatar and 2 mb limit for cover photo
                mFile = RequestBody.create(MediaType.parse(mime), incomeFile);
            }else {
                try {
                    // The compressed copy is uploaded with the original MIME type. If compression
                    // throws, mFile stays null and the compress-error branch below handles it.
                    File compressImage = new Compressor((Activity) getView()).setQuality(10).compressToFile(incomeFile);
                    mFile = RequestBody.create(MediaType.parse(mime), compressImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(mFile != null){
                pd.show();
                if(changePhotoState == 0){
                    App.getApi().uploadAvatar(mFile).enqueue(new Callback<UpdatePhotoResult>() {
                        @Override
                        public void onFailure(Call<UpdatePhotoResult> call, Throwable t) {
                            pd.dismiss();
                            changePhotoState = -1;
                            Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<UpdatePhotoResult> call, Response<UpdatePhotoResult> response) {
                            pd.dismiss();
                            changePhotoState = -1;
                            if (response.isSuccessful()) {
                                // The returned URL is shown at once, and updatePhotos then reloads
                                // the full profile. This dialog is already dismissed, so that
                                // reload runs without one.
                                getView().setAvatar(response.body().getAvatarUrl());
                                updatePhotos();
                                Toast.makeText((Activity)getView(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                else {
                    App.getApi().uploadPhoto(mFile).enqueue(new Callback<UpdatePhotoResult>() {
                        @Override
                        public void onFailure(Call<UpdatePhotoResult> call, Throwable t) {
                            pd.dismiss();
                            changePhotoState = -1;
                            Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<UpdatePhotoResult> call, Response<UpdatePhotoResult> response) {
                            pd.dismiss();
                            changePhotoState = -1;
                            if (response.isSuccessful()) {
                                getView().setPhoto(response.body().getPhotoUrl());
                                updatePhotos();
                                Toast.makeText((Activity)getView(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }else {
                changePhotoState = -1;
                Toast.makeText((Activity) getView(), R.string.error_photo_compress, Toast.LENGTH_SHORT).show();
            }
        }else {
            changePhotoState = -1;
            Toast.makeText((Activity) getView(), R.string.type_photo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the status editor with the current working status, which may be null.
     */
    @Override
    public void statusClick() {
        getView().showStatusAlert(profile.getStatus());
    }

}
