/*
 * Declares the contract for composing a post. The presenter tracks title and body edits, category
 * choice, attachments from camera or gallery, and permission results. The view shows the chosen
 * category name and fills its fields. The presenter's initView takes a Topic, while the view's
 * initView takes title, body and category as three separate strings.
 */
package ru.galnozo.yaplakal.interfaces;

import android.content.Context;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import ru.galnozo.yaplakal.interfaces.base.BaseInterfacePresenter;
import ru.galnozo.yaplakal.interfaces.base.BaseInterfaceView;
import ru.galnozo.yaplakal.models.Category;
import ru.galnozo.yaplakal.models.Topic;

public interface NewPostInterface {
    interface View extends BaseInterfaceView {

        void setupCategory(String categoryName);
        Context getContext();
        void initView(String title, String body, String category);
    }
    interface Presenter extends BaseInterfacePresenter<View>{

        void choseCategory();
        void changeCat(Category category);
        void checkCameraPermission(boolean isPhoto);
        void checkReadStoragePermission(boolean isPhoto);
        void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
        void addFileToAdapter(File file, String mediaType);
        /**
         * The attachment list is handed in as a RecyclerView, so the presenter works directly on
         * the view's own list widget.
         */
        void initRecycler(RecyclerView attachRecycler);
        void initView(Topic topic);
        void checkData();
        void titleChange(String title);
        void bodyChange(String body);
        void openPhotoAttach();

        void openGalleryPhoto();

        void openCamera();

        void openVideo();

        void openGalleryVideo();

        void openCropView(Uri data, boolean isCameraPhoto);
    }
}
