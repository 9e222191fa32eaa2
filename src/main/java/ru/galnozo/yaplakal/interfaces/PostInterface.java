/*
 * Declares the contract for a topic screen showing a post and its comments. The presenter loads
 * the post and comments and handles favourites, editing, sharing, reporting, attachments and
 * sending a comment. It drives the view through show/hide and enable/disable pairs. Both
 * RecyclerViews are passed to the presenter in initView, so it works on the view's own list
 * widgets. searchComment is declared on both View and Presenter with the same signature.
 */
package ru.galnozo.yaplakal.interfaces;

import android.content.Context;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.File;

import ru.galnozo.yaplakal.interfaces.base.BaseInterfacePresenter;
import ru.galnozo.yaplakal.interfaces.base.BaseInterfaceView;
import ru.galnozo.yaplakal.models.Comment;

public interface PostInterface {

    interface View extends BaseInterfaceView{
        Context getContext();
        boolean searchComment(String topicId, String commentId);
        /**
         * Sets the side the pull-to-refresh gesture works from.
         */
        void changeSwipy(SwipyRefreshLayoutDirection direction);
        void noPhoto();
        void hasPhoto();
        void favEnabled();
        void favDisabled();
        void finishView(String message);
        void showQuore(Comment comment);
        void dismissQuore();
        void hideView();
        void showCommentFiled();
        void hideCommentFiled();
        void cleanCommentText();
        String getCommentText();
        void showProgressDialog();
        void dismissProgressDialog();
        void showAttach();
        void hideAttach();
        void openProfile();
    }
    interface Presenter extends BaseInterfacePresenter<View>{
        void initView(String post_id, RecyclerView postRecycler, RecyclerView commentRecycler);
        /**
         * Overload of initView that also opens the topic at the given comment. Both overloads take
         * the same two recyclers.
         */
        void initView(String post_id, String commentId, RecyclerView postRecycler, RecyclerView commentRecycler);
        void resume();
        void loadPost(String post_id);
        /**
         * Takes a comment id besides the post id, matching the four-argument initView.
         */
        void loadComment(String post_id, String comment_id);
        void loadAllComments();
        void updateData();
        void updateComment(Comment comment);
        void scrollToTop();
        void favBtnClick();
        void commentFieldClick();
        void cleanQuore();
        void commentAttachClick();
        void addLastFileToAdapter();
        void openPhotoAttach();

        void openGalleryPhoto();

        void openCamera();

        void attachGalleryResult(Uri data);

        void attachResult(Uri data);

        /**
         * Has the same parameters as Activity.onRequestPermissionsResult, so the host activity can
         * forward that callback as it arrives.
         */
        void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);

        void openCropView(Uri data, boolean isCameraPhoto);

        void checkCameraPermission(boolean isPhoto);

        void checkReadStoragePermission(boolean isPhoto);

        /**
         * One addFileToAdapter overload takes the MIME type and the other reads it from the file,
         * so callers pick one by whether the type is known.
         */
        void addFileToAdapter(File file, String mediaType);

        void openVideo();

        void openGalleryVideo();

        /**
         * Returns a boolean, so a caller can check it before offering redactBtnClick.
         */
        boolean postIseditable();

        void redactBtnClick();

        void shareBtnClick();

        void copyPost();

        void reportTopic();

        void commentSendClick();

        void configChange();

        void openProfile();

        /**
         * Overload without a media type; the two-argument form takes the type as a String.
         */
        void addFileToAdapter(File file);

        boolean searchComment(String topicId, String commentId);

        void openInBrowser();
    }
}
