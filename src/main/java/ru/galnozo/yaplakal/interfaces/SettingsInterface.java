/*
 * Declares the settings screen contract. The view shows each profile field, approval blocks and
 * input alerts. The presenter receives clicks, values entered in those alerts, photo choices,
 * permission results and approval keys. Location, birthday and status each have a click method, a
 * view alert that takes the current value, and a presenter setter for the new value. finish
 * returns a result code together with a Profile.
 */
package ru.galnozo.yaplakal.interfaces;

import android.net.Uri;

import ru.galnozo.yaplakal.interfaces.base.BaseInterfacePresenter;
import ru.galnozo.yaplakal.interfaces.base.BaseInterfaceView;
import ru.galnozo.yaplakal.models.Profile;

public interface SettingsInterface {
    interface View extends BaseInterfaceView{
        void setAvatar(String url);
        void setEmail(String email);
        void setPhone(String phone);
        void setMaleActive();
        void setFemaleActive();
        void setSexTitle(int titleId);
        void setBirthday(String birthday);
        void setLocation(String location);
        void setStatus(String status);
        /**
         * Both title setters take two ints, a title id and a status id, while setSexTitle takes
         * one.
         */
        void setPhoneTitle(int titleId, int statusId);
        void setEmailTitle(int titleId, int statusId);
        void finish(int resCode, Profile profile);
        void scrollTop();
        void showEmailAlert();
        void showPhoneAlert();
        void showLocationAlert(String location);
        void showBirthdayAlert(String birthday);
        void showStatusAlert(String status);
        void dismissKeyboard();
        void setPhoto(String photoUrl);
        void showApproveEmailBlock();
        void showApprovePhoneBlock();
        void hideApproveEmailBlock();
        void hideApprovePhoneBlock();
        void cleanChangePasswordFiled();
    }
    interface Presenter extends BaseInterfacePresenter<View>{
        void initView();
        void saveData();
        void setSex(boolean isMale);
        void birthdayClick();
        void locationClick();
        void statusClick();
        void changeEmail(String newEmail);
        void changePhone(String newPhone);
        void openPhotoChangeAlert(boolean hasPhoto);
        void setUpPhoto(Uri data);
        void openCropView(String path);
        void setLocation(String location);
        void setBirthday(String birthday);
        void setStatus(String status);
        void openGalary();
        void openCamera();
        /**
         * Unlike the post and comment screens, these permission checks take no boolean.
         */
        void checkCameraPermission();
        void checkReadStoragePermission();
        void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
        void approveEmail(String key);
        void approvePhone(String key, String phone);
        void changePassword(String prev, String newPassword);
    }
}
