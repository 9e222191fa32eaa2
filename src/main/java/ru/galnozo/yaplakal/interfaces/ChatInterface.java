/*
 * Declares the contract between the chat screen and its presenter. The presenter has three
 * initView overloads, which take a Dialog, a dialog id string or a Profile together with the
 * message list. It also starts and stops waiting for new mail, checks permissions and takes the
 * permission result, and handles attachments from the camera, gallery and crop view. The View
 * gives back the typed text and the attachment list and shows or hides the attachment area.
 */
package ru.galnozo.yaplakal.interfaces;

import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import ru.galnozo.yaplakal.interfaces.base.BaseInterfacePresenter;
import ru.galnozo.yaplakal.interfaces.base.BaseInterfaceView;
import ru.galnozo.yaplakal.models.Dialog;
import ru.galnozo.yaplakal.models.Mail;
import ru.galnozo.yaplakal.models.Profile;

public interface ChatInterface {

    interface Presenter extends BaseInterfacePresenter<ChatInterface.View> {

        void sendMessage(String text);

        /**
         * Each initView overload takes the RecyclerView that will show the messages, along with
         * the dialog source it names.
         */
        void initView(Dialog mDialog, RecyclerView recyclerView);

        void initView(String id, RecyclerView recyclerView);

        void initView(Profile profile, RecyclerView recyclerView);

        void attachGalleryResult(Uri uri);

        void attachResult(Uri uri);

        void openCropView(String path);

        void openUserProfile();

        /**
         * Paired with endWaitingNewMails, which ends the wait this starts.
         */
        void startWaitingNewMails();

        void openPhotoAttach();

        boolean isAttachAdded();

        void openCamera();

        void endWaitingNewMails();

        /**
         * isPhoto chooses the photo action over the video one once the permission is granted.
         */
        void checkCameraPermission(boolean isPhoto);

        void checkReadStoragePermission(boolean isPhoto);

        /**
         * Takes the request code, permissions and grant results as an Activity receives them.
         */
        void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);

        void openGalleryPhoto();

        void attachPhotoFile(File file);

        void addFileToAdapter(File file, String mediaType);

        void addLastFileToAdapter();

        void sendMessageWithImage(String path);

        void openVideo();

        void openGalleryVideo();

        String getDialogID();

        /**
         * isCameraPhoto crops a camera photo in place instead of into a new file.
         */
        void openCropView(Uri uri, boolean isCameraPhoto);

        Mail getLastMessage();

    }

    interface View extends BaseInterfaceView {

        String getEditTextCurrentText();

        void setUserName(String status);

        void setUserAvatar(String url);

        void close();

        void showAttach();

        void hideAttach();

        /**
         * Hands the presenter the list that shows attached files.
         */
        RecyclerView getAttachRecycler();

    }

}
