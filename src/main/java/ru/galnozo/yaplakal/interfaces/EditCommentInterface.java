/*
 * Declares the contract between a comment-editing view and its presenter. The presenter is typed
 * against this View through BaseInterfacePresenter and receives user actions, media picks and
 * permission results. It drives the view through the calls declared here. initView takes a Comment
 * in, and closeView hands a Comment back.
 */
package ru.galnozo.yaplakal.interfaces;

import android.net.Uri;

import java.io.File;

import ru.galnozo.yaplakal.interfaces.base.BaseInterfacePresenter;
import ru.galnozo.yaplakal.interfaces.base.BaseInterfaceView;
import ru.galnozo.yaplakal.models.Comment;

public interface EditCommentInterface {
    interface View extends BaseInterfaceView{
        void closeView(Comment comment);
        void setQuore(String Data);
        void loadPhoto(String path);
        /**
         * loadPhoto has a String overload and a File overload, so the presenter can show either a
         * path it holds or a File object it has.
         */
        void loadPhoto(File photo);
        void removePhoto();
        void setMessage(String message);
    }
    interface Presenter extends BaseInterfacePresenter<View>{
        void initView(Comment comment);
        void cancelClick();
        void saveClick();
        void disableQuore();
        void photoChangerClick();
        void setPhoto(Uri data);
        void setPhoto(File photo, String name);
        void openCropView(String path);
        void openCropView(Uri uri, boolean isCameraPhoto);
        void openGalleryPhoto();
        void openCamera();
        void openVideo();
        void openGalleryVideo();
        void checkCameraPermission(boolean isPhoto);
        void checkReadStoragePermission(boolean isPhoto);
        void attachGalleryResult(Uri data);
        void attachResult(Uri data);
        void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
        void messageChange(String s);
        void addLastFileToAdapter();
    }
}
