/*
 * Drives one topic screen: it loads the topic and its comments from the API into a
 * TopicRecyclerAdapter, pages further comments by a server-returned offset, and sends new comments
 * with the first item held in an AttachAddRecyclerAdapter. initView must run first, because it
 * stores the topic id, builds both adapters and starts loadPost, and later calls read the fields
 * it sets. Paging state lives in offset and commentEnd. loadPost, loadComment, loadAllComments and
 * the send callback share it, and updateData, searchComment and the adapter's loadFirstComments
 * reset it. Camera, gallery and crop results reach the attachment list through attachResult,
 * attachGalleryResult, openCropView and the addFileToAdapter methods, after PermissionHelper
 * checks.
 */
package ru.galnozo.yaplakal.presenters;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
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
import ru.galnozo.yaplakal.adapters.TopicRecyclerAdapter;
import ru.galnozo.yaplakal.fragments.photo.PickerBottomSheet;
import ru.galnozo.yaplakal.interfaces.LoadMoreComment;
import ru.galnozo.yaplakal.interfaces.PostInterface;
import ru.galnozo.yaplakal.interfaces.TopicAdapterInterface;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.interfaces.base.BasePresenter;
import ru.galnozo.yaplakal.interfaces.base.PositionListner;
import ru.galnozo.yaplakal.models.Attach;
import ru.galnozo.yaplakal.models.Comment;
import ru.galnozo.yaplakal.models.CommentResult;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.models.RecoverPassResult;
import ru.galnozo.yaplakal.models.Topic;
import ru.galnozo.yaplakal.models.TopicResult;
import ru.galnozo.yaplakal.utils.ApiErrorParcer;
import ru.galnozo.yaplakal.utils.CustomSizedLinearLayoutManager;
import ru.galnozo.yaplakal.utils.FileUtils;
import ru.galnozo.yaplakal.utils.KeyboardUtil;
import ru.galnozo.yaplakal.utils.Utils;
import ru.galnozo.yaplakal.views.AttachFullActivity;
import ru.galnozo.yaplakal.views.AttachFullPagerActivity;
import ru.galnozo.yaplakal.views.AuthActivity;
import ru.galnozo.yaplakal.views.EditCommentActivity;
import ru.galnozo.yaplakal.views.NewPostActivity;
import ru.galnozo.yaplakal.views.ProfileActivity;
import ru.galnozo.yaplakal.views.RegActivity;
import ru.galnozo.yaplakal.views.SettingsActivity;

public class PostPresenter extends BasePresenter<PostInterface.View> implements PostInterface.Presenter {
    /**
     * Topic id stored by initView. searchComment compares against it, and comment paging requests
     * are made with it.
     */
    private String topicID;
    /**
     * Topic from the last successful loadPost response. It is null until then and again after
     * updateData. Of the methods here, only openInBrowser checks it for null, so the other topic
     * actions need a loaded topic.
     */
    private Topic topic;
    TopicRecyclerAdapter adapter;
    AttachAddRecyclerAdapter attachAddAdapter;
    private RecyclerView recycler;
    /**
     * True once the server signals no further pages. The adapter's load callback skips loadComment
     * while it is set. Every place that resets offset to null also clears it.
     */
    boolean commentEnd = false;
    /**
     * File the camera writes into, or the fresh output file for a gallery crop. attachResult falls
     * back to it when the camera returns no uri, and addLastFileToAdapter attaches it. Each media
     * opener clears it first.
     */
    private File lastCropFile = null;
    /**
     * Post id to jump to, sent with loadTopic. A successful load uses it once: it is set back to
     * null and the list scrolls to its end.
     */
    private String lastPostId = null;
    /**
     * Paging cursor taken from the server. A response offset that is null or equal to this value
     * means no more comments. Any other value is stored and sent with the next request.
     */
    String offset;
    /**
     * Comment being replied to. The adapter's answer callback sets it. cleanQuore, updateData and
     * commentSendClick clear it.
     */
    Comment commentQuore;

    /**
     * Saves the id and list, installs a layout manager that updates the swipe-refresh direction on
     * every scroll, and builds the topic adapter with its paging, action and attach-click
     * callbacks. It then starts loadPost and sets up the attachment list. The adapter is set
     * before loadPost because the response handler writes into it.
     */
    @Override
    public void initView(String topicID, RecyclerView recycler, RecyclerView attachRecycler) {
        this.topicID = topicID;
        this.recycler = recycler;
        LinearLayoutManager layoutManager = new CustomSizedLinearLayoutManager(getView().getContext()) {
            @Override
            public int scrollVerticallyBy(int dx, RecyclerView.Recycler customRecycler, RecyclerView.State state) {
                int scrollRange = super.scrollVerticallyBy(dx, customRecycler, state);
                // Positions are read after super has scrolled, so they describe the list as it now
                // stands.
                int lastItem = findLastCompletelyVisibleItemPosition();
                int firstItem = findFirstCompletelyVisibleItemPosition();
                int itemCount = adapter.getItemCount();
                // Pull-to-refresh works from the bottom only once the end of the list is visible
                if (firstItem == 0 && lastItem == 1 && itemCount == 2)
                    getView().changeSwipy(SwipyRefreshLayoutDirection.TOP);
                else if (itemCount != 1) {
                    // Worked case: with 10 items, a last fully visible position of 9 selects
                    // BOTTOM and any other position selects TOP. A single item (itemCount 1)
                    // leaves the direction unchanged.
                    if (lastItem == itemCount - 1)
                        getView().changeSwipy(SwipyRefreshLayoutDirection.BOTTOM);
                    else
                        getView().changeSwipy(SwipyRefreshLayoutDirection.TOP);
                }
                return scrollRange;
            }
        };
        this.recycler.setLayoutManager(layoutManager);
        adapter = new TopicRecyclerAdapter(new LoadMoreComment() {
            @Override
            public void load() {
                // Once the last page has arrived, scrolling to the loading row again sends no
                // request.
                if (!commentEnd)
                    loadComment(null, null);
            }

            @Override
            public void loadAll() {
                // The loading row is dropped, and one progress dialog covers the whole recursive
                // loadAllComments chain, which dismisses it at the end or on an error.
                adapter.removeLoading();
                getView().showProgressDialog();
                loadAllComments();
            }
        }, new TopicAdapterInterface() {
            @Override
            public void clickOnImag() {
                // Opens the web host page whose path is the recycler's tag in a Custom Tab tinted
                // with the white primary colour.
                new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(getView().getContext(), R.color.colorPrimaryWhite))
                        .build()
                        .launchUrl(((BaseActivity) getView()), Uri.parse("https://" + Utils.WEB_HOST + "/" + recycler.getTag()));
            }

            @Override
            public void clickOnQuote(String text) {
                // Shows the quoted text. The positive button copies it to the clipboard under the
                // quote label, and cancel only dismisses.
                new AlertDialog.Builder((BaseActivity) getView())
                        .setTitle(((BaseActivity) getView()).getString(R.string.title_quote))
                        .setMessage(text)
                        .setPositiveButton(((BaseActivity) getView()).getString(R.string.coppy), (dialogInterface, i) -> {
                            ClipboardManager clipboard = (ClipboardManager) getView().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(((BaseActivity) getView()).getString(R.string.quote), text);
                            clipboard.setPrimaryClip(clip);
                        })
                        .setNegativeButton(((BaseActivity) getView()).getString(R.string.cancel), null)
                        .show();
            }

            @Override
            public void answer(Comment comment) {
                // The quoted comment's id goes out as the reply id with the next sent comment.
                commentQuore = comment;
                getView().showQuore(comment);
            }

            @Override
            public void edit(Comment comment) {
                // PostActivity takes the edited comment back under request code 109.
                ((Activity) getView()).startActivityForResult(new Intent((Activity) getView(), EditCommentActivity.class).putExtra("comment", comment), 109);
            }

            @Override
            public void delete(Comment comment) {
                // The row is removed only after the server confirms. Its position is looked up
                // when the response arrives, so it reflects rows added or removed in the meantime.
                App.getApi().deleteComment(topicID, comment.getPostId()).enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        // The screen may be gone by the time the response arrives. In that case
                        // nothing is touched.
                        if (getView() == null) return;
                        if (response.isSuccessful()) {
                            adapter.removeItem(adapter.getItemPos(comment));
                        } else {
                            // Falls back to the generic loading error when the error body carries
                            // no message.
                            String message = Utils.getMessageError(response.errorBody());
                            Toast.makeText((Activity) getView(), message == null ? getView().getContext().getString(R.string.loading_error) : message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        if (getView() != null)
                            Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void loadFirstComments() {
                // Paging restarts from the first page, as after a sent comment without a page.
                offset = null;
                adapter.clearComment();
                commentEnd = false;
                loadComment(null, null);
            }
        }, postOrComment -> {
            // Only PostAttach clicks are handled. A clicked video opens on its own in
            // AttachFullActivity. If the topic's only attachment is a video, that video opens
            // whatever was clicked. Otherwise the whole attachment list opens in the pager.
            if (postOrComment instanceof PostAttach) {
                ArrayList<PostAttach> attaches = adapter.getTopicAttaches();
                if (((PostAttach) postOrComment).getType().contains("video")) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("attach", (PostAttach) postOrComment);
                    ((BaseActivity) getView()).startActivity(new Intent((BaseActivity) getView(), AttachFullActivity.class)
                            .putExtras(bundle));
                } else if (attaches.size() == 1 && attaches.get(0).getType().contains("video")) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("attach", attaches.get(0));
                    ((BaseActivity) getView()).startActivity(new Intent((BaseActivity) getView(), AttachFullActivity.class)
                            .putExtras(bundle));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("attaches", attaches);
                    // Index of the clicked item, for example 2 for the third of five attachments.
                    // When the item is not found, no pos extra is added.
                    int pos = attaches.indexOf(postOrComment);
                    if (pos > -1)
                        bundle.putInt("pos", pos);
                    ((BaseActivity) getView()).startActivity(new Intent((BaseActivity) getView(), AttachFullPagerActivity.class)
                            .putExtras(bundle));
                }
            }
        });
        this.recycler.setAdapter(adapter);
        loadPost(topicID);
        // Tapping an attachment removes it at that position. The remove callback does nothing.
        attachAddAdapter = new AttachAddRecyclerAdapter(true, new PositionListner() {
            @Override
            public void action(int position) {
                attachAddAdapter.removeAttach(position);
            }

            @Override
            public void remove(int position) {
            }
        });
        attachRecycler.setAdapter(attachAddAdapter);
    }

    @Override
    public void initView(String topicID, String postID, RecyclerView recycler, RecyclerView attachRecycler) {
        // lastPostId must be set before delegating, because initView starts loadPost, which sends
        // it and then scrolls to the end.
        this.lastPostId = postID;
        initView(topicID, recycler, attachRecycler);
    }

    @Override
    public void updateComment(Comment comment) {
        adapter.changeComment(comment);
    }

    /**
     * Opens NewPostActivity with the current topic as an extra. Its result returns to the activity
     * under request code 220.
     */
    @Override
    public void redactBtnClick() {
        ((Activity) getView()).startActivityForResult(new Intent((Activity) getView(), NewPostActivity.class).putExtra("topic", topic), 220);
    }

    @Override
    public void shareBtnClick() {
        // Shares the topic URL as plain text through a chooser. The chooser starts only when some
        // app resolves ACTION_SEND; otherwise nothing happens.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, topic.getTopicUrl());
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, getView().getContext().getString(R.string.chose_app));
        if (sendIntent.resolveActivity(getView().getContext().getPackageManager()) != null)
            getView().getContext().startActivity(shareIntent);
    }

    @Override
    public void favBtnClick() {
        // Guests get the sign-in dialog instead. Signed-in users get one of two requests, chosen
        // by the current flag: "1" sends removeFav, anything else sends addFav. On success the
        // flag is read again, then it and the button are flipped together.
        if (App.getCurrentUser() != null) {
            Callback<RecoverPassResult> callback = new Callback<RecoverPassResult>() {
                @Override
                public void onResponse(Call<RecoverPassResult> call, Response<RecoverPassResult> response) {
                    if (response.isSuccessful()) {
                        if (topic.getIsFavourite().equals("1")) {
                            getView().favDisabled();
                            topic.setIsFavourite("0");
                        } else {
                            getView().favEnabled();
                            topic.setIsFavourite("1");
                        }
                    } else {
                        try {
                            // A parsed message is shown as it is. A missing message is turned into
                            // an IOException, so the same catch shows the generic loading error.
                            String message = ApiErrorParcer.getMessage(response.errorBody().string());
                            if (message != null)
                                Toast.makeText(getView().getContext(), message, Toast.LENGTH_SHORT).show();
                            else
                                throw new IOException("Error response not constante field message");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getView().getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RecoverPassResult> call, Throwable t) {
                    Toast.makeText(getView().getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                }
            };
            if (topic.getIsFavourite().equals("1"))
                App.getApi().removeFav(topic.getId()).enqueue(callback);
            else
                App.getApi().addFav(topic.getId()).enqueue(callback);
        } else
            showAlertAuth(R.string.message_auth_fav_warning);
    }

    @Override
    public void scrollToTop() {
        recycler.scrollToPosition(0);
    }

    @Override
    public boolean postIseditable() {
        // Only the value "1" counts as editable. Any other value, including "0", returns false.
        return topic.getIsEditable().equals("1");
    }

    @Override
    public void openInBrowser() {
        if (topic != null) {
            // Hands the topic URL to whatever app handles a plain VIEW intent, rather than to a
            // Custom Tab.
            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse(topic.getTopicUrl()));
            ((BaseActivity) getView()).startActivity(viewIntent);
        }
    }

    @Override
    public void copyPost() {
        ClipboardManager clipboard = (ClipboardManager) getView().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the post body with an empty clip label and confirms with a toast.
        ClipData clip = ClipData.newPlainText("", topic.getPost());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getView().getContext(), R.string.message_action_copy_done, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void configChange() {
        // Rebinds every row of the topic list so that they redraw under the current configuration.
        adapter.notifyDataSetChanged();
    }

    /**
     * Full refresh: clears the attachments, all list rows, the crop file, the topic, the paging
     * state and the quote, then reloads. lastPostId is not cleared, so a pending jump target still
     * applies to this load.
     */
    @Override
    public void updateData() {
        attachAddAdapter.removeAttach();
        adapter.clearAll();
        lastCropFile = null;
        topic = null;
        commentEnd = false;
        offset = null;
        commentQuore = null;
        loadPost(topicID);
    }

    /**
     * Acts only when the target is in this topic. It resets paging, clears the list and reloads
     * with postID as the jump target, then returns true. A different topic returns false and
     * changes nothing here.
     */
    @Override
    public boolean searchComment(String topicID, String postID) {
        if (this.topicID.equals(topicID)) {
            this.offset = null;
            this.commentEnd = false;
            this.adapter.clearAll();
            this.lastPostId = postID;
            loadPost(topicID);
            return true;
        } else return false;
    }

    /**
     * Shown for both denied and never-ask-again outcomes. The positive button opens the app's
     * system settings page, where the permissions can be granted.
     */
    private void onNeverAskAgain() {
        AlertDialog.Builder alert = new AlertDialog.Builder((Activity) getView());
        alert.setMessage(((Activity) getView()).getString(R.string.permission_need));
        alert.setPositiveButton(R.string.settings, (dialog, which) -> permissionHelper.startApplicationSettingsActivity());
        alert.setNegativeButton(R.string.cancel, null);
        alert.create().show();
    }

    /**
     * The helper is created on first use and reused, so onPermissionResult depends on one of the
     * check methods having run before. Camera use also asks for external storage write. photo
     * selects openCamera; otherwise openVideo runs.
     */
    @Override
    public void checkCameraPermission(boolean photo) {
        if (permissionHelper == null)
            permissionHelper = new PermissionHelper((Activity) getView());
        permissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .onSuccess(photo ? this::openCamera : this::openVideo)
                .onDenied(this::onNeverAskAgain)
                .onNeverAskAgain(this::onNeverAskAgain)
                .run();
    }

    /**
     * Same flow for gallery picks after write and read storage are granted. photo selects
     * openGalleryPhoto; otherwise openGalleryVideo runs.
     */
    @Override
    public void checkReadStoragePermission(boolean photo) {
        if (permissionHelper == null)
            permissionHelper = new PermissionHelper((Activity) getView());
        permissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onSuccess(photo ? this::openGalleryPhoto : this::openGalleryVideo)
                .onDenied(this::onNeverAskAgain)
                .onNeverAskAgain(this::onNeverAskAgain)
                .run();
    }

    /**
     * The view is told to dismiss only when a quote is set, so a repeated call does nothing.
     */
    @Override
    public void cleanQuore() {
        if (commentQuore != null) {
            commentQuore = null;
            getView().dismissQuore();
        }
    }

    /**
     * Guests and unvalidated users get their dialogs. If the first attachment holds a local file
     * or an uploaded url and is not a quote, the user must confirm dropping it before the picker
     * opens. Otherwise the picker opens directly.
     */
    @Override
    public void commentAttachClick() {
        if (App.getCurrentUser() == null) {
            showAlertAuth(R.string.message_auth_comment_warning);
        } else if (App.getCurrentUser().getValidated().equals("0")) {
            showAlertValidate(R.string.message_validate_comment_warning);
        } else {
            if (attachAddAdapter.getOriginalItems().size() > 0 && (attachAddAdapter.getOriginalItems().get(0).getFile() != null || attachAddAdapter.getOriginalItems().get(0).getUrl() != null)
                    && !attachAddAdapter.getOriginalItems().get(0).getMediaType().equals("quote")) {
                AlertDialog.Builder builder = new AlertDialog.Builder((Activity) getView());
                builder.setMessage("Удалить добавленные медиа?");
                builder.setPositiveButton("Да", (dialogInterface, i) -> {
                    // A local file is dropped at once. An uploaded attachment is deleted on the
                    // server by its id, and it leaves the list only when that call succeeds.
                    if (attachAddAdapter.getOriginalItems().get(0).getFile() != null)
                        attachAddAdapter.removeAttach(0);
                    else {
                        getView().showProgressDialog();
                        App.getApi().deleteAttach(attachAddAdapter.getOriginalItems().get(0).getId()).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                if (getView() == null) return;
                                getView().dismissProgressDialog();
                                if (getView() != null)
                                    if (response.isSuccessful()) {
                                        attachAddAdapter.removeAttach(0);
                                    } else {
                                        String message = Utils.getMessageError(response.errorBody());
                                        if (message == null)
                                            Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                                        else
                                            Toast.makeText((Activity) getView(), message, Toast.LENGTH_SHORT).show();
                                    }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                if (getView() == null) return;
                                getView().dismissProgressDialog();
                                if (getView() != null)
                                    Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Runs right after the choice without waiting for a server deletion. The
                    // attach area is hidden only if the list is already empty at this point, which
                    // is the case after a single local file was removed above.
                    getView().noPhoto();
                    if (attachAddAdapter.getOriginalItems().size() == 0)
                        getView().hideAttach();
                    openPhotoAttach();
                });
                builder.setNegativeButton("Нет", null);
                builder.create().show();
            } else
                openPhotoAttach();
        }
    }

    @Override
    public void commentFieldClick() {
        // Validated users just type. Anyone else has the keyboard closed before the matching
        // dialog appears, so it does not stay open behind it.
        if (App.getCurrentUser() == null) {
            KeyboardUtil.dismisKeyboard((Activity) getView());
            showAlertAuth(R.string.message_auth_comment_warning);
        } else if (App.getCurrentUser().getValidated().equals("0")) {
            KeyboardUtil.dismisKeyboard((Activity) getView());
            showAlertValidate(R.string.message_validate_comment_warning);
        }
    }

    /**
     * Sends the typed text, with the pending quote's post id as the reply id if one is set. The
     * quote is cleared before the request, so it is gone even if sending fails. With attachments,
     * only the first one is uploaded, even with empty text. Without one, empty text sends nothing
     * and only closes the progress dialog.
     */
    @Override
    public void commentSendClick() {
        if (App.getCurrentUser() == null) {
            showAlertAuth(R.string.message_auth_comment_warning);
        } else if (App.getCurrentUser().getValidated().equals("0")) {
            showAlertValidate(R.string.message_validate_comment_warning);
        } else {
            KeyboardUtil.dismisKeyboard((Activity) getView());
            getView().showProgressDialog();
            String id = null;
            if (commentQuore != null) {
                id = commentQuore.getPostId();
                commentQuore = null;
                getView().dismissQuore();
            }
            if (attachAddAdapter.getOriginalItems().size() > 0) {
                Attach attach = attachAddAdapter.getOriginalItems().get(0);
                // The part's media type is the attach's stored type, for example image/jpeg from
                // addLastFileToAdapter, and it goes out as form field FILE_UPLOAD[0] with the
                // file's name.
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse(attach.getMediaType()), attach.getFile());
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("FILE_UPLOAD[0]", attach.getFile().getName(), requestFile);
                App.getApi().sendComment(topic.getId(), getView().getCommentText(), id, body).enqueue(sendCommentCallback);
            } else if (getView().getCommentText().length() > 0)
                App.getApi().sendComment(topic.getId(), getView().getCommentText(), id).enqueue(sendCommentCallback);
            else
                getView().dismissProgressDialog();
        }
    }

    /**
     * Rebinds only the rows on screen. With rows 4 through 9 visible, first is 4 and update is 9 -
     * 4 + 1 = 6.
     */
    @Override
    public void resume() {
        if (adapter != null && adapter.getItemCount() > 0) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) recycler.getLayoutManager());
            int first = layoutManager.findFirstVisibleItemPosition();
            int update = layoutManager.findLastVisibleItemPosition() - first + 1;
            adapter.notifyItemRangeChanged(first, update);
        }
    }

    /**
     * Shared by both send paths of commentSendClick. On success it clears the typed text and any
     * attachments, then rebuilds the comment rows from the response body.
     */
    private Callback<String> sendCommentCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            getView().dismissProgressDialog();
            if (response.isSuccessful()) {
                getView().cleanCommentText();
                if (attachAddAdapter.getOriginalItems().size() > 0) {
                    attachAddAdapter.removeAttach();
                    getView().noPhoto();
                    getView().hideAttach();
                }
                adapter.clearComment();
                // The body is raw JSON text. When it has a comments array, each element is parsed
                // into a Comment and added with addMyComment. Paging is then marked finished, and
                // offset comes from the response.
                JsonObject jsonObject = new JsonParser().parse(response.body()).getAsJsonObject();
                if (jsonObject.getAsJsonArray("comments") != null) {
                    commentEnd = true;
                    List<Comment> comment = new ArrayList<>();
                    JsonArray jsonComments = jsonObject.getAsJsonArray("comments");
                    Gson gson = new Gson();
                    for (JsonElement post : jsonComments)
                        comment.add(gson.fromJson(post, Comment.class));
                    offset = jsonObject.get("offset").getAsString();
                    adapter.addMyComment(comment);
                    getView().hideView();
                    recycler.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    // Without a comments array, paging restarts from the first page, as
                    // loadFirstComments does.
                    offset = null;
                    adapter.clearComment();
                    commentEnd = false;
                    loadComment(null, null);
                }
            } else {
                // Falls back to the generic loading error when the error body yields no message.
                String message = Utils.getMessageError(response.errorBody());
                if (message == null)
                    Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText((Activity) getView(), message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            getView().dismissProgressDialog();
            Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * A null id falls back to the loaded topic's id. The request carries lastPostId, which is null
     * unless a jump target was set.
     */
    @Override
    public void loadPost(String id) {
        if (id == null)
            id = topic.getId();
        getView().showProgressDialog();
        App.getApi().loadTopic(id, lastPostId).enqueue(new Callback<TopicResult>() {
            @Override
            public void onResponse(Call<TopicResult> call, Response<TopicResult> response) {
                if (getView() == null) return;
                if (response.isSuccessful()) {
                    // Only the first topic in the result is used. A closed topic hides the comment
                    // field, and the favourite button follows the topic's flag.
                    topic = response.body().getTopic().get(0);
                    if (topic.getState().equals("closed")) getView().hideCommentFiled();
                    if (topic.getIsFavourite().equals("1"))
                        getView().favEnabled();
                    else
                        getView().favDisabled();
                    // The topic is handed to the adapter before any comment rows are added.
                    adapter.setTopic(topic);
                    if (response.body().getTopic().get(0).getComments() != null) {
                        // The show-all row is added only when showAll is exactly 1.
                        if (response.body().getShowAll() != null && response.body().getShowAll() == 1)
                            adapter.addShowAllComment();
                        adapter.addComments(response.body().getTopic().get(0).getComments());
                        // A loading row is added and then dropped when paging is over. A null
                        // offset, or one equal to the current offset, ends paging. A new offset is
                        // stored, and the row is still dropped when the reply count equals the
                        // number of comments received, for example 20 and 20.
                        adapter.addLoading();
                        if (response.body().getOffset() == null) {
                            commentEnd = true;
                            adapter.removeLoading();
                        } else if (response.body().getOffset().equals(offset)) {
                            commentEnd = true;
                            adapter.removeLoading();
                        } else {
                            offset = response.body().getOffset();
                            if (topic.getReplies() == response.body().getTopic().get(0).getComments().size())
                                adapter.removeLoading();
                        }
                    } else {
                        // When there are no comments at all, an empty-state row is shown and
                        // paging ends.
                        adapter.addEmpty();
                        commentEnd = true;
                        adapter.removeLoading();
                    }
                    // A jump target is used once: it is cleared, then the list scrolls to its last
                    // row.
                    if (lastPostId != null) {
                        lastPostId = null;
                        recycler.scrollToPosition(adapter.getItemCount() - 1);
                        getView().hideView();
                    }
                    getView().dismissProgressDialog();
                } else {
                    // An error response closes the screen with the loading error message.
                    getView().dismissProgressDialog();
                    adapter.removeLoading();
                    getView().finishView(getView().getContext().getString(R.string.loading_error));
                }
            }

            @Override
            public void onFailure(Call<TopicResult> call, Throwable t) {
                // commentEnd is set before the view check, so no further paging is attempted even
                // when the view is gone.
                commentEnd = true;
                if (getView() == null) return;
                getView().dismissProgressDialog();
                getView().finishView(getView().getContext().getString(R.string.loading_error));
            }
        });
    }

    /**
     * Asks for confirmation, then reports the topic's post id. Success shows a long toast, and an
     * error or failure shows a short one.
     */
    @Override
    public void reportTopic() {
        AlertDialog.Builder alert = new AlertDialog.Builder(((BaseActivity) getView()));
        alert.setMessage(((BaseActivity) getView()).getString(R.string.send_repost));
        alert.setPositiveButton(((BaseActivity) getView()).getString(R.string.send),
                (dialog, which) -> App.getApi().sendReport(topic.getPostId()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful())
                            Toast.makeText(getView().getContext(), R.string.success_send_report, Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getView().getContext(), getView().getContext().getString(R.string.error_send_report), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(getView().getContext(), getView().getContext().getString(R.string.error_send_report), Toast.LENGTH_SHORT).show();
                    }
                }));
        alert.setNegativeButton(((BaseActivity) getView()).getString(R.string.cancel), null);
        alert.create().show();
    }

    /**
     * Pulls every remaining comment by calling itself with each new offset and passing "-1" on
     * each request. The chain stops when the offset comes back null or unchanged, then closes the
     * dialog and scrolls to the last row. For example, starting at x, responses with offsets a, b,
     * b append two pages and stop.
     */
    @Override
    public void loadAllComments() {
        App.getApi().loadComment(topicID, offset, "-1", null).enqueue(new Callback<CommentResult>() {
            @Override
            public void onResponse(Call<CommentResult> call, Response<CommentResult> response) {
                if (response.isSuccessful()) {
                    if (response.body().getOffset() == null) {
                        commentEnd = true;
                        getView().dismissProgressDialog();
                        recycler.scrollToPosition(adapter.getItemCount() - 1);
                    } else if (response.body().getOffset().equals(offset)) {
                        commentEnd = true;
                        getView().dismissProgressDialog();
                        recycler.scrollToPosition(adapter.getItemCount() - 1);
                    } else {
                        adapter.addComments(response.body().getComments());
                        offset = response.body().getOffset();
                        loadAllComments();
                    }
                } else {
                    getView().dismissProgressDialog();
                    Toast.makeText(getView().getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResult> call, Throwable t) {
                if (getView() != null) {
                    getView().dismissProgressDialog();
                    Toast.makeText(getView().getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void loadComment(String id, String key) {
        // The loading row is removed while the request runs. It is put back after a new page or an
        // error, so the adapter can ask again. When the offset comes back null or unchanged,
        // paging ends and no row is restored.
        adapter.removeLoading();
        getView().showProgressDialog();
        App.getApi().loadComment(topicID, offset, null, key).enqueue(new Callback<CommentResult>() {
            @Override
            public void onResponse(Call<CommentResult> call, Response<CommentResult> response) {
                getView().dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getOffset() == null) {
                        commentEnd = true;
                    } else if (response.body().getOffset().equals(offset)) {
                        commentEnd = true;
                    } else {
                        int last = adapter.addComments(response.body().getComments());
                        // Scrolls to the position that addComments returns for the new page.
                        recycler.scrollToPosition(last);
                        adapter.addLoading();
                        offset = response.body().getOffset();
                    }
                } else {
                    adapter.addLoading();
                    Toast.makeText(getView().getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    getView().dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<CommentResult> call, Throwable t) {
                if (getView() != null) {
                    getView().dismissProgressDialog();
                    Toast.makeText(getView().getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void openPhotoAttach() {
        // Opens the photo/video picker sheet. Its choices lead to the permission checks and the
        // openers below.
        PickerBottomSheet pickerBottomSheet = PickerBottomSheet.getInstance();
        pickerBottomSheet.show(((BaseActivity) getView()).getSupportFragmentManager(),
                "Photo picker");
    }

    /**
     * Starts the capture only when some app handles it. The result comes back under request code
     * 18 with no output file, so lastCropFile is cleared and attachResult uses the returned uri.
     */
    @Override
    public void openVideo() {
        lastCropFile = null;
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (takeVideoIntent.resolveActivity(((Activity) getView()).getApplicationContext().getPackageManager()) != null) {
            ((Activity) getView()).startActivityForResult(takeVideoIntent, 18);
        }
    }

    /**
     * Both gallery pickers use request code 13 and differ only in the MIME filter. The handler
     * therefore has to tell them apart by the picked content's type, as attachGalleryResult does.
     */
    @Override
    public void openGalleryVideo() {
        lastCropFile = null;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        ((Activity) getView()).startActivityForResult(intent, 13);
    }

    @Override
    public void openGalleryPhoto() {
        lastCropFile = null;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        ((Activity) getView()).startActivityForResult(intent, 13);
    }

    /**
     * Creates the target file and its content uri first. lastCropFile is set even when the uri
     * comes back null. The camera writes into that uri under request code 12, and attachResult
     * falls back to lastCropFile when no uri is returned.
     */
    @Override
    public void openCamera() {
        lastCropFile = null;
        File item = FileUtils.createPhotoCropFile(((BaseActivity) getView()));
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoURI = FileUtils.getUriFromFile(((BaseActivity) getView()), item);
        lastCropFile = item;
        if (photoURI == null) {
            Toast.makeText(((BaseActivity) getView()), R.string.error_photo_crate_tmp, Toast.LENGTH_SHORT).show();
            return;
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        if (takePictureIntent.resolveActivity(((Activity) getView()).getApplicationContext().getPackageManager()) != null) {
            ((Activity) getView()).startActivityForResult(takePictureIntent, 12);
        }
    }

    /**
     * Routes by content type, and a missing type becomes empty, which ends in the format error.
     * GIFs are checked before images because image/gif also contains "image", so they are attached
     * without cropping. Videos are attached from their file path, and other images go to the
     * cropper with a fresh output file.
     */
    @Override
    public void attachGalleryResult(Uri uri) {
        String type = ((BaseActivity) getView()).getContentResolver().getType(uri);
        if (type == null) type = "";
        if (type.contains("gif")) {
            String path = FileUtils.getPath(((BaseActivity) getView()), uri);
            addFileToAdapter(new File(path), type);
        } else if (type.contains("video")) {
            String path = FileUtils.getPath(((BaseActivity) getView()), uri);
            addFileToAdapter(new File(path), type);
        } else if (type.contains("image")) {
            openCropView(uri, false);
        } else
            Toast.makeText(((Activity) getView()), R.string.file_format_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles capture results. A null uri means the camera wrote to the file made in openCamera,
     * so its uri is rebuilt from lastCropFile. Videos are copied to a file by saveVideoFile and
     * attached, and images go to the cropper as camera photos.
     */
    @Override
    public void attachResult(Uri uri) {
        if (uri == null) {
            if (lastCropFile != null)
                uri = FileUtils.getUriFromFile(((BaseActivity) getView()), lastCropFile);
            else {
                Toast.makeText(((Activity) getView()), R.string.error_photo_crate_tmp, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String type = ((BaseActivity) getView()).getContentResolver().getType(uri);
        if (type.contains("video")) {
            File file = FileUtils.saveVideoFile(((BaseActivity) getView()), uri);
            addFileToAdapter(file, type);
        } else if (type.contains("image")) {
            openCropView(uri, true);
        } else
            Toast.makeText(((Activity) getView()), R.string.file_format_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openCropView(Uri input, boolean isCameraPhoto) {
        Uri output = input;
        // Camera photos are cropped in place over the input uri. Gallery images get a
        // fresh crop file so the picked original is not overwritten.
        if (!isCameraPhoto) {
            lastCropFile = FileUtils.createPhotoCropFile(((BaseActivity) getView()));
            output = FileUtils.getUriFromFile(((BaseActivity) getView()), lastCropFile);
        }
        // The crop result returns to the activity passed to start, with guidelines shown while
        // cropping.
        CropImage.activity(input)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setOutputUri(output)
                .start((Activity) getView());
    }

    /**
     * The MIME type is worked out from the file's uri. The view's photo flag and attach area are
     * switched on before the item is added.
     */
    @Override
    public void addFileToAdapter(File file) {
        getView().hasPhoto();
        getView().showAttach();
        attachAddAdapter.addPhoto(file, FileUtils.getMimeType(Uri.fromFile(file), (Activity) getView()));
    }

    /**
     * Same as above, but the caller supplies the type, for example the content type read in
     * attachGalleryResult.
     */
    @Override
    public void addFileToAdapter(File file, String type) {
        getView().hasPhoto();
        getView().showAttach();
        attachAddAdapter.addAttach(file, type);
    }

    /**
     * Attaches the last camera or crop output as image/jpeg. It relies on lastCropFile still
     * pointing at that file, since each opener resets it.
     */
    @Override
    public void addLastFileToAdapter() {
        getView().hasPhoto();
        getView().showAttach();
        attachAddAdapter.addAttach(lastCropFile, "image/jpeg");
    }

    /**
     * Opens the topic author's profile, passing name and id, for signed-in and validated users.
     * Unvalidated users get the validation dialog, and guests get the sign-in dialog.
     */
    @Override
    public void openProfile() {
        if (App.getCurrentUser() != null) {
            if (!App.getCurrentUser().getValidated().equals("0")) {
                Intent intent = new Intent(((Activity) getView()), ProfileActivity.class);
                intent.putExtra("name", topic.getAuthorName());
                intent.putExtra("id", topic.getAuthorId());
                ((Activity) getView()).startActivity(intent);
            } else
                showAlertValidate(R.string.user_validate_warning);
        } else
            showAlertAuth(R.string.message_auth_open_profile);
    }

    /**
     * Forwards the system result to the helper created by one of the check methods.
     */
    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Guest prompt: the negative button opens registration and the positive button opens sign-in.
     */
    private void showAlertAuth(int text) {
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) getView());
        builder.setMessage(text);
        builder.setNegativeButton(R.string.registration, (dialog, id) -> ((Activity) getView()).startActivity(new Intent((Activity) getView(), RegActivity.class)));
        builder.setPositiveButton(R.string.enter, (dialog, id) -> ((Activity) getView()).startActivity(new Intent((Activity) getView(), AuthActivity.class)));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Validation prompt: later just dismisses, and approve opens the settings screen.
     */
    private void showAlertValidate(int text) {
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) getView());
        builder.setMessage(text);
        builder.setNegativeButton(R.string.later, null);
        builder.setPositiveButton(R.string.approve, (dialog, id) -> ((Activity) getView()).startActivity(new Intent((Activity) getView(), SettingsActivity.class)));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Created on the first permission check and kept so onPermissionResult can forward results to
     * it.
     */
    private PermissionHelper permissionHelper;
}
