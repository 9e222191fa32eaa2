/*
 * Runs a chat screen: it loads pages of messages from the API into a MessageRecyclerAdapter, sends
 * text or one pending attachment, and polls every five seconds for new messages. initView must run
 * first, because it stores the dialog and creates the adapter that load, send and polling all use.
 * Paging is driven by the adapter's load-more callback, which calls load() with the stored offset
 * until end is set. Camera, gallery and crop results flow through attachResult,
 * attachGalleryResult and the openCropView methods into attachAdapter, the single attachment
 * preview that sendMessageWithImage reads and then clears.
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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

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
import ru.galnozo.yaplakal.adapters.MessageRecyclerAdapter;
import ru.galnozo.yaplakal.fragments.photo.PickerBottomSheet;
import ru.galnozo.yaplakal.interfaces.ChatInterface;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.interfaces.base.BasePresenter;
import ru.galnozo.yaplakal.interfaces.base.PositionListner;
import ru.galnozo.yaplakal.models.Dialog;
import ru.galnozo.yaplakal.models.Mail;
import ru.galnozo.yaplakal.models.MailResult;
import ru.galnozo.yaplakal.models.Profile;
import ru.galnozo.yaplakal.models.RecipientMail;
import ru.galnozo.yaplakal.utils.ApiErrorParcer;
import ru.galnozo.yaplakal.utils.FileUtils;
import ru.galnozo.yaplakal.utils.MessageParser;
import ru.galnozo.yaplakal.utils.TimeUtil;
import ru.galnozo.yaplakal.views.ProfileActivity;

public class ChatPresenter extends BasePresenter<ChatInterface.View> implements ChatInterface.Presenter {
    private Dialog dialog;
    /**
     * Null means the first page. It is replaced by the offset each successful response returns,
     * and paging stops once the server echoes back the same value.
     */
    private String offset = null;
    /**
     * Once true, the adapter's load-more callback does nothing, so no further pages are requested
     * for this screen.
     */
    private boolean end = false;
    private MessageRecyclerAdapter adapter;
    private RecipientMail recipient;
    /**
     * Set only when the chat was opened from a Profile; then tapping the header closes this screen
     * instead of opening the profile again.
     */
    private boolean isSholdClose = false;
    /**
     * Created together by startWaitingNewMails and both nulled by endWaitingNewMails, so both are
     * null whenever polling is stopped.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * openCropView(String) with a null path re-crops this file in place; while it is empty or
     * null, that call does nothing.
     */
    private String pictureImagePath = "";
    /**
     * The file a camera shot or crop writes to. attachResult falls back to it when the camera
     * returns no Uri, and addLastFileToAdapter attaches it. It is reset to null before each new
     * pick so a stale file is not reused.
     */
    private File lastCropFile = null;

    private PermissionHelper permissionHelper;
    /**
     * Holds at most one attachment; non-null means one is pending. isAttachAdded reports exactly
     * this.
     */
    private AttachAddRecyclerAdapter attachAdapter;

    /**
     * Requests the next page with the current offset, showing the adapter's loading row until a
     * response or failure arrives.
     */
    private void load() {
        adapter.startLoading();
        App.getApi().loadMails(dialog.getDialogId(), offset).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                adapter.endLoading();
                if (response.isSuccessful()) {
                    MailResult mails = MessageParser.parceMails(response.body());
                    // An unparseable body is treated as the end of the history, so scrolling stops
                    // asking for more.
                    if (mails == null) {
                        end = true;
                        return;
                    }
                    // If the server returns the offset that was sent, there is nothing further;
                    // paging stops without adding items.
                    if (mails.getOffset().equals(offset)) {
                        end = true;
                        return;
                    }
                    offset = mails.getOffset();
                    List<Mail> datas = mails.getMails().getMail();
                    // The list is reversed in place before it reaches the adapter, the same order
                    // handling used by every other load path here.
                    Collections.reverse(datas);
                    adapter.addItems(datas);

                } else {
                    // Only an error on the very first page shows the server's message, and "No
                    // active chats" is suppressed. An error on a later page just ends paging
                    // silently. Both branches set end.
                    if (offset == null) {
                        try {
                            end = true;
                            String message = ApiErrorParcer.getMessage(response.errorBody().string());
                            if (message == null)
                                throw new IOException("Error response not constante field message");
                            if (!message.equals("No active chats"))
                                Toast.makeText((Activity) getView(), message, Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        end = true;
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure does not set end, so the next load-more request from the
                // adapter can retry the same offset.
                adapter.endLoading();
                Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Shared by sendMessage and sendMessageWithImage. The reply is parsed like a page of mails,
     * and its messages are added at the start of the list via addItemsToStart.
     */
    private Callback<String> sendCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            if (response.isSuccessful()) {
                MailResult result = MessageParser.parceMails(response.body());
                if (result == null) {
                    Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                List<Mail> mails = result.getMails().getMail();
                Collections.reverse(mails);
                adapter.addItemsToStart(mails);
            } else {
                try {
                    String message = ApiErrorParcer.getMessage(response.errorBody().string());
                    if (message == null)
                        throw new IOException("Error response not constante field message");
                    if (!message.equals("No active chats"))
                        Toast.makeText((Activity) getView(), message, Toast.LENGTH_SHORT).show();

                } catch (IOException e) {
                    // Unlike load(), a missing message field or an unreadable error body here does
                    // show the generic loading error.
                    e.printStackTrace();
                    Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void addFileToAdapter(File file, String typeFile) {
        if (attachAdapter != null) {
            attachAdapter.removeAttach();
            attachAdapter = null;
        }
        attachAdapter = new AttachAddRecyclerAdapter(file, typeFile, new PositionListner() {
            // Tapping the preview drops the attachment and hides the panel, leaving attachAdapter
            // null so isAttachAdded turns false.
            @Override
            public void action(int position) {
                attachAdapter.removeAttach();
                attachAdapter = null;
                getView().hideAttach();
            }

            @Override
            public void remove(int position) {

            }
        });
        getView().showAttach();
        getView().getAttachRecycler().setAdapter(attachAdapter);
    }

    @Override
    public void addLastFileToAdapter() {
        // Attaches the last camera or crop output as JPEG. This relies on lastCropFile having been
        // set by openCamera or openCropView.
        addFileToAdapter(lastCropFile, "image/jpeg");

    }

    @Override
    public void attachGalleryResult(Uri uri) {
        // Routes the picked Uri by its MIME type. GIFs and videos are attached straight from their
        // file path, skipping the crop; other images go to crop. GIF is tested before image
        // because "image/gif" also contains "image".
        String type = ((BaseActivity) getView()).getContentResolver().getType(uri);
        // A null type becomes empty, so it matches no branch and shows the format error.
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
            Toast.makeText((Activity) getView(), R.string.file_format_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void attachResult(Uri data) {
        // A null Uri means the camera wrote to the EXTRA_OUTPUT file from openCamera, so the Uri
        // is rebuilt from lastCropFile.
        if (data == null) {
            if (lastCropFile != null)
                data = FileUtils.getUriFromFile(((BaseActivity) getView()), lastCropFile);
            else {
                Toast.makeText((Activity) getView(), R.string.error_photo_crate_tmp, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String type = ((BaseActivity) getView()).getContentResolver().getType(data);
        // Videos are copied to a file through saveVideoFile before attaching. Images are cropped
        // with fromIntent true, so the crop overwrites the same Uri.
        if (type.contains("video")) {
            addFileToAdapter(FileUtils.saveVideoFile((BaseActivity) getView(), data), type);
        } else if (type.contains("image")) {
            openCropView(data, true);
        } else
            Toast.makeText((Activity) getView(), R.string.file_format_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void checkCameraPermission(boolean isShoutPhoto) {

        if (permissionHelper == null)
            permissionHelper = new PermissionHelper((Activity) getView());

        // Both permissions are asked for together. On success, the flag picks photo or video
        // capture. Denial and never-ask-again both show the settings dialog.
        permissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .onSuccess(isShoutPhoto ? this::openCamera : this::openVideo)
                .onDenied(this::onNeverAskAgain)
                .onNeverAskAgain(this::onNeverAskAgain)
                .run();
    }

    @Override
    public void checkReadStoragePermission(boolean isSholdOpenPhoto) {
        if (permissionHelper == null)
            permissionHelper = new PermissionHelper((Activity) getView());

        // Same flow as the camera check, but it opens the gallery picker for photos or for videos.
        permissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onSuccess(isSholdOpenPhoto ? this::openGalleryPhoto : this::openGalleryVideo)
                .onDenied(this::onNeverAskAgain)
                .onNeverAskAgain(this::onNeverAskAgain)
                .run();
    }

    @Override
    public void endWaitingNewMails() {
        // Both objects are cancelled and dropped because a cancelled Timer or TimerTask cannot be
        // scheduled again. startWaitingNewMails then builds fresh ones.
        if (timer != null) {
            timer.cancel();
            task.cancel();
            timer.purge();

            timer = null;
            task = null;
        }
    }

    @Override
    public String getDialogID() {
        return dialog.getDialogId();
    }

    @Override
    public Mail getLastMessage() {
        return adapter.getLastMessage();
    }

    @Override
    public void initView(String id, RecyclerView recyclerView) {
        // A dialog built from the id alone has no name, so the header shows the loading text until
        // the first response fills it in.
        Dialog dialog = new Dialog();
        dialog.setDialogId(id);
        initView(dialog, recyclerView);
    }

    @Override
    public void initView(Dialog dialog, RecyclerView recyclerView) {
        if (dialog.getDialogName() != null) {
            getView().setUserName(dialog.getDialogName());
            getView().setUserAvatar(dialog.getAvatarUrl());
        } else {
            getView().setUserName("Загрузка...");
        }

        this.dialog = dialog;
        // The adapter calls this when more messages are needed; once end is set, it stops
        // requesting pages.
        adapter = new MessageRecyclerAdapter(dialog.getDialogId(), recyclerView, () -> {
            if (!end)
                load();
        });
        recyclerView.setAdapter(adapter);
        ProgressDialog pd = new ProgressDialog((Activity) getView());
        pd.setMessage(((Activity) getView()).getString(R.string.waiting));
        pd.show();
        // Unlike load(), this first request does not compare offsets. It also reads the recipient,
        // and a network failure closes the screen.
        App.getApi().loadMails(dialog.getDialogId(), offset).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    MailResult mails = MessageParser.parceMails(response.body());
                    if (mails == null) {
                        end = true;
                        return;
                    }
                    // The first recipient entry is kept for openUserProfile. Until this succeeds,
                    // tapping the profile does nothing.
                    recipient = mails.getMails().getRecipient().get(0);
                    // Name and avatar are copied into the dialog only when the caller did not
                    // supply them, which is the id-only initView case.
                    if (dialog.getDialogName() == null) {
                        dialog.setDialogName(recipient.getName());
                        dialog.setAvatarUrl(recipient.getAvatarUrl());
                        dialog.setAvatarRes(recipient.getAvatarRes());
                        dialog.setAvatarType(recipient.getAvatarType());
                        getView().setUserName(dialog.getDialogName());
                        getView().setUserAvatar(dialog.getAvatarUrl());
                    }
                    List<Mail> datas = mails.getMails().getMail();
                    Collections.reverse(datas);
                    adapter.addItems(datas);
                    // The header is overwritten from the recipient in every case, so server data
                    // wins over what the caller passed.
                    getView().setUserName(recipient.getName());
                    getView().setUserAvatar(recipient.getAvatarUrl());
                    // Storing the returned offset lets the first load() from scrolling continue
                    // after this page.
                    offset = mails.getOffset();
                } else {
                    if (offset == null) {
                        try {
                            end = true;
                            String message = ApiErrorParcer.getMessage(response.errorBody().string());
                            if (message == null)
                                throw new IOException("Error response not constante field message");
                            if (!message.equals("No active chats"))
                                Toast.makeText((Activity) getView(), message, Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        end = true;
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                pd.dismiss();
                Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                // A failed first load leaves nothing to show, so the screen is closed.
                getView().close();
            }
        });
    }

    @Override
    public void initView(Profile profile, RecyclerView recyclerView) {
        Dialog dialog = new Dialog();
        dialog.setAvatarUrl(profile.getAvatarUrl());
        dialog.setDialogName(profile.getName());
        dialog.setDialogId(profile.getId());
        // When a chat is opened from a profile, tapping the header later returns to that profile
        // by closing this screen.
        isSholdClose = true;
        initView(dialog, recyclerView);
    }

    @Override
    public boolean isAttachAdded() {
        return attachAdapter != null;
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result so PermissionHelper can fire its callbacks. A check method
        // must have created permissionHelper first.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void openCamera() {
        // The photo file is created before capture and remembered in lastCropFile, because the
        // camera often returns no data and attachResult then uses this file. It uses request code
        // 12, and nothing is launched if no camera app resolves.
        lastCropFile = null;
        File photoFile = FileUtils.createPhotoCropFile(((BaseActivity) getView()));
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri = FileUtils.getUriFromFile((BaseActivity) getView(), photoFile);
        lastCropFile = photoFile;
        if (photoUri == null){
            Toast.makeText(((BaseActivity) getView()), R.string.error_photo_crate_tmp, Toast.LENGTH_SHORT).show();
            return;
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        if (cameraIntent.resolveActivity(((Activity) getView()).getApplicationContext().getPackageManager()) != null) {
            ((Activity) getView()).startActivityForResult(cameraIntent, 12);
        }

    }

    @Override
    public void openCropView(Uri data, boolean fromIntent) {
        // From an intent, the crop writes back over its source Uri. Otherwise it writes to a fresh
        // file stored in lastCropFile, so addLastFileToAdapter can attach the cropped result.
        Uri destinationUri;
        if (fromIntent) {
            destinationUri = data;
        } else {
            lastCropFile = FileUtils.createPhotoCropFile(((BaseActivity) getView()));
            destinationUri = FileUtils.getUriFromFile((BaseActivity) getView(), lastCropFile);
        }
        CropImage.activity(data)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setOutputUri(destinationUri)
                .start((Activity) getView());
    }

    @Override
    public void openCropView(String path) {
        // A null path re-crops pictureImagePath in place. A non-GIF image is cropped into a new
        // temp JPEG in the public Pictures directory. A GIF is attached directly, and an unknown
        // type shows a toast.
        if (path == null) {
            if (pictureImagePath != null && !pictureImagePath.equals("")) {
                final Uri imageUri = Uri.fromFile(new File(pictureImagePath));

                CropImage.activity(imageUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setOutputUri(imageUri)
                        .start((Activity) getView());
            }
        } else {
            String mimeType = FileUtils.getMimeType(Uri.fromFile(new File(path)), ((Activity) getView()));

            if (mimeType != null) {
                if (!mimeType.contains("gif")) {
                    // createTempFile adds random characters between this prefix and ".jpg", so
                    // each crop gets a distinct output file.
                    String imageFileName = "JPEG_" + TimeUtil.generateTimeStamp() + "_";
                    File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    try {
                        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
                        CropImage.activity(Uri.fromFile(new File(path)))
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setOutputUri(Uri.fromFile(image))
                                .start((Activity) getView());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(((Activity) getView()), R.string.error_not_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    attachPhotoFile(new File(path));
                }
            } else
                Toast.makeText(((Activity) getView()), R.string.error_photo_type, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openGalleryPhoto() {
        lastCropFile = null;
        // The photo and video pickers share request code 13, so the result is told apart by MIME
        // type, as attachGalleryResult does.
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
        PickerBottomSheet.getInstance().show((((BaseActivity) getView()).getSupportFragmentManager()), "Photo picker");
    }

    @Override
    public void attachPhotoFile(File file) {
        if (attachAdapter != null) {
            attachAdapter.removeAttach();
            attachAdapter = null;
        }
        String mimeType = FileUtils.getMimeType(Uri.fromFile(file), ((Activity) getView()));
        if (mimeType != null) {
            if (!mimeType.contains("gif") && !mimeType.contains("png") && !mimeType.contains("jpg") && !mimeType.contains("jpeg")) {
                Toast.makeText(((Activity) getView()), R.string.type_photo, Toast.LENGTH_SHORT).show();
                return;
            }
            // Files over 2097152 bytes (2 MiB) are recompressed at quality 10. If compression
            // fails, no attachment is left at all.
            if (file.length() > 2097152)
                try {
                    file = new Compressor((Activity) getView())
                            .setQuality(10)
                            .compressToFile(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(((Activity) getView()), R.string.error_photo_compress, Toast.LENGTH_SHORT).show();
                    return;
                }
            // This constructor takes no MIME type, unlike addFileToAdapter. Tapping the preview
            // removes it the same way.
            attachAdapter = new AttachAddRecyclerAdapter(file, new PositionListner() {
                @Override
                public void action(int position) {
                    attachAdapter.removeAttach();
                    attachAdapter = null;
                    getView().hideAttach();
                }

                @Override
                public void remove(int position) {

                }
            });
            getView().showAttach();
            getView().getAttachRecycler().setAdapter(attachAdapter);
        } else
            Toast.makeText(((Activity) getView()), R.string.error_photo_type, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openUserProfile() {
        // recipient is set only after the first successful load, and the profile is opened from
        // its id; before that a tap opens nothing.
        if (isSholdClose) {
            getView().close();
        } else if (recipient != null)
            ((Activity) getView()).startActivity(new Intent(((Activity) getView()), ProfileActivity.class)
                    .putExtra("id", recipient.getId()));
    }

    @Override
    public void openVideo() {
        // Request code 18. No EXTRA_OUTPUT is set, so the capture app returns a Uri, which
        // attachResult copies with saveVideoFile.
        lastCropFile = null;
        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (videoIntent.resolveActivity(((Activity) getView()).getApplicationContext().getPackageManager()) != null) {
            ((Activity) getView()).startActivityForResult(videoIntent, 18);
        }
    }

    @Override
    public void sendMessage(String text) {
        // A plain text send; the reply is handled by sendCallback, which adds the returned
        // messages to the start of the list.
        App.getApi().sendMessage(dialog.getDialogId(), text).enqueue(sendCallback);
    }

    @Override
    public void sendMessageWithImage(String text) {
        // Requires a pending attachment, as isAttachAdded reports. The file is uploaded as the
        // multipart field "file_data" with the attachment's media type, and the preview is cleared
        // right after the request is queued, without waiting for the reply.
        RequestBody requestFile = RequestBody.create(MediaType.parse(attachAdapter.getAttach().getMediaType()), attachAdapter.getAttach().getFile());
        MultipartBody.Part body = MultipartBody.Part.createFormData("file_data", attachAdapter.getAttach().getFile().getName(), requestFile);
        App.getApi().sendMessageWithPhoto(dialog.getDialogId(), text, body).enqueue(sendCallback);
        if (attachAdapter != null) {
            attachAdapter.removeAttach();
            attachAdapter = null;
            getView().hideAttach();
        }
    }

    @Override
    public void startWaitingNewMails() {
        // An existing task and timer are reused. The first run comes after 5000 ms, then every
        // 5000 ms. Timer runs tasks on its own thread, so the work is posted to the UI thread,
        // where the adapter and toasts touch views.
        if (task == null)
            task = new TimerTask() {
                @Override
                public void run() {

                    ((Activity) getView()).runOnUiThread(() -> updateMailList());
                }
            };
        if (timer == null)
            timer = new Timer();
        timer.schedule(task, 5000, 5000);
    }

    private void onNeverAskAgain() {
        // Shared by denial and never-ask-again. The positive button opens this app's system
        // settings so the permissions can be granted there.
        AlertDialog.Builder builder = new AlertDialog.Builder(((Activity) getView()));
        builder.setMessage(((Activity) getView()).getString(R.string.permission_need));
        builder.setPositiveButton(R.string.settings, (dialog, which) -> permissionHelper.startApplicationSettingsActivity());
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private void updateMailList() {
        // Each poll reloads the first page with a null offset and adds it at the start of the
        // list. It never touches offset or end, so polling and paging stay independent.
        App.getApi().loadMails(dialog.getDialogId(), null).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    MailResult mails = MessageParser.parceMails(response.body());
                    // An unparseable poll result is skipped, and the next tick simply tries again.
                    if (mails == null) {
                        return;
                    }
                    List<Mail> datas = mails.getMails().getMail();
                    Collections.reverse(datas);
                    adapter.addItemsToStart(datas);
                } else {
                    try {
                        String message = ApiErrorParcer.getMessage(response.errorBody().string());
                        if (message == null)
                            throw new IOException("Error response not constante field message");
                        if (!message.equals("No active chats"))
                            Toast.makeText((Activity) getView(), message, Toast.LENGTH_SHORT).show();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }

            // A failed poll is ignored silently, so a lost connection does not raise a toast every
            // five seconds.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
}
