/*
 * Robolectric tests that drive the attach button of a topic's comment bar through the picker
 * sheet, a permission answer, a faked camera or gallery result and a real crop activity, then
 * check the attachment row below the bar. Each test follows the order a user would: click the
 * attach button, tap a sheet button with pick, answer the permission request if one was made,
 * answer the activity the host started for a result, and for photos hand the crop back. The static
 * helpers keep no state of their own, and NewPostTest reuses them for the new-post screen.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import forumstub.ForumServer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import ru.galnozo.yaplakal.adapters.AttachAddRecyclerAdapter;
import ru.galnozo.yaplakal.fragments.photo.PickerBottomSheet;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.Attach;
import ru.galnozo.yaplakal.views.PostActivity;

/** The attach pipeline, run from a topic's comment bar: sheet, permission, other apps, crop. */
public class MediaPipelineTest extends ForumTestBase {
    /**
     * Both storage permissions, granted before a screen opens in tests that want the gallery
     * without a permission request.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Taps a button of the picker sheet the host has just shown. */
    static void pick(BaseActivity host, int button) {
        // The sheet is looked up by its fragment tag; if the host showed none, getView is called
        // on null and the test fails there.
        PickerBottomSheet sheet = (PickerBottomSheet) host.getSupportFragmentManager().findFragmentByTag("Photo picker");
        click(sheet.getView().findViewById(button));
    }

    /** Answers the permission request the host just made, as the system's dialog would. */
    static String[] answerPermissions(Activity host, boolean grant) {
        // Reads the last request the host made; its code and names are passed back unchanged so
        // the host can match them to its own request.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        // The permission request also shows up as an activity started for a result; popping it
        // here leaves the next such lookup to the camera or gallery the host starts after the
        // answer.
        shadowOf(host).getNextStartedActivityForResult();
        // The grant or denial is also applied to the application, so a later permission check by
        // the host agrees with the answer delivered below.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked.requestedPermissions);
        // One result per requested name, all the same: with grant false every permission in the
        // request is refused, not just one.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // Returned so a caller can check which permissions were asked for, as the camera test does
        // for CAMERA.
        return asked.requestedPermissions;
    }

    /** A camera app that answers the action. */
    static void installCamera(Activity host, String action) {
        // Registers one fake activity as able to handle an intent with this action, so a package
        // manager query for it finds a camera app; nothing ever runs it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "org.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(action), camera);
    }

    /** A small PNG photo. */
    static byte[] photo() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 60 by 40 all-black RGB image encoded as real PNG bytes, so code that decodes the
        // picture, such as the crop activity, gets a valid image.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** A file as another app hands it out: a content uri whose provider knows its type. */
    static Uri appFile(String name, byte[] data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Written into the app's cache directory under the given name; FileProvider takes the
        // uri's type from the extension, which is how notes.txt and clip.mp4 differ in the gallery
        // test.
        File file = new File(app.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        // The authority must match a FileProvider the app declares, and getUriForFile throws
        // IllegalArgumentException for a file outside the paths it exposes.
        return FileProvider.getUriForFile(app, "ru.galnozo.yaplakal.provider", file);
    }

    /** Answers the gallery pick the host started with the item. */
    static void answerGallery(Activity host, Uri item) {
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        // Fails unless the host opened a picker with ACTION_PICK rather than the camera or another
        // chooser.
        assertEquals(Intent.ACTION_PICK, started.getAction());
        // receiveResult routes the result to the host's onActivityResult with the request code it
        // used, carrying the item as the intent's data uri.
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, new Intent().setData(item));
    }

    /** Runs the crop the host started and hands its result back. */
    static void crop(Activity host) {
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        // setup runs the crop activity through create, start and resume; it must have set
        // RESULT_OK by then, with no user tap, or the assertion below fails.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, started).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The cropper's own result intent goes back to the host as if the user had confirmed the
        // crop.
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
    }

    @Test
    public void cameraPhotoIsAskedForCroppedShownAndRemovable() throws Exception {
        loginAs("ivan", "ivanpass");
        PostActivity post = CommentTest.openTopic(server, "Добро пожаловать на форум");
        installCamera(post, MediaStore.ACTION_IMAGE_CAPTURE);

        click(post.findViewById(R.id.commentView).findViewById(R.id.commentAttach));
        // The first sheet button takes a photo; it asks for permissions, and the request must
        // include CAMERA.
        pick(post, R.id.button);
        assertTrue(Arrays.asList(answerPermissions(post, true)).contains(Manifest.permission.CAMERA));

        // With permission granted the host starts the camera for a result; the uri in EXTRA_OUTPUT
        // is where it expects the picture.
        Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the PNG through the content resolver into that uri, doing what a camera app does
        // before returning.
        try (OutputStream out = post.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo());
        }
        // Null data, as a camera given EXTRA_OUTPUT returns, so the host can only find the photo
        // in the file it named.
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        crop(post);

        RecyclerView attaches = post.findViewById(R.id.attachRecycle);
        // The row fills after asynchronous work, so the test polls for one laid-out child instead
        // of checking at once.
        waitFor(() -> attaches.getChildCount() == 1);
        assertEquals(View.VISIBLE, attaches.getVisibility());
        // Tapping the item's delete icon empties the adapter at once, with no confirmation step.
        click(attaches.getChildAt(0).findViewById(R.id.delete));
        assertEquals(0, attaches.getAdapter().getItemCount());
    }

    @Test
    public void refusedPermissionOffersTheAppSettings() throws Exception {
        loginAs("ivan", "ivanpass");
        PostActivity post = CommentTest.openTopic(server, "Добро пожаловать на форум");

        click(post.findViewById(R.id.commentView).findViewById(R.id.commentAttach));
        // The second sheet button leads to the gallery; here the permission request it makes is
        // refused.
        pick(post, R.id.button2);
        answerPermissions(post, false);

        // A refused permission starts nothing for a result, so the gallery stays closed.
        assertNull(shadowOf(post).getNextStartedActivityForResult());
        assertEquals(post.getString(R.string.permission_need), CommentTest.dialogMessage());
        // The dialog's positive button sends the user to the system screen with this app's
        // details, started without a result.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(post).getNextStartedActivity().getAction());
    }

    @Test
    public void galleryPickIsCheckedByType() throws Exception {
        loginAs("ivan", "ivanpass");
        // Storage is granted beforehand, so the gallery button opens the picker directly and no
        // permission answer is needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PostActivity post = CommentTest.openTopic(server, "Добро пожаловать на форум");
        RecyclerView attaches = post.findViewById(R.id.attachRecycle);

        click(post.findViewById(R.id.commentView).findViewById(R.id.commentAttach));
        pick(post, R.id.button4);
        // A text file from another app: the host rejects it by its type with a toast and adds
        // nothing.
        answerGallery(post, appFile("notes.txt", "текст".getBytes("UTF-8")));
        assertEquals(post.getString(R.string.file_format_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, attaches.getAdapter().getItemCount());

        click(post.findViewById(R.id.commentView).findViewById(R.id.commentAttach));
        pick(post, R.id.button4);
        // A video file passes the type check; no crop is started for it and it goes straight into
        // the row.
        answerGallery(post, appFile("clip.mp4", new byte[]{0, 0, 0, 24}));
        assertNull(shadowOf(post).getNextStartedActivityForResult());
        waitFor(() -> attaches.getChildCount() == 1);
    }

    /** The answer to the delete of an uploaded attachment comes after the user has left the topic. */
    @Test
    public void leavingTheTopicWhileAnUploadedAttachmentIsDeleted() throws Exception {
        loginAs("ivan", "ivanpass");
        ForumServer.Topic topic = server.topicByTitle("Добро пожаловать на форум");
        // The second comment of the topic; the API call below puts a PNG attachment on it through
        // the same update call the app uses.
        ForumServer.Post own = topic.comments.get(1);
        RequestBody png = RequestBody.create(MediaType.parse("image/png"), photo());
        App.getApi().updateComment(String.valueOf(own.id), own.text, MultipartBody.Part.createFormData("FILE_UPLOAD[0]", "a.png", png)).execute();
        ActivityController<PostActivity> c = Robolectric.buildActivity(PostActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("id", String.valueOf(topic.id))).setup();
        // More than three list items means the topic and its comments have loaded before the
        // presenter is touched.
        waitFor(() -> ((RecyclerView) c.get().findViewById(R.id.recycle)).getAdapter().getItemCount() > 3);
        // an attachment already on the server, as the composer holds one by its id and url
        Attach uploaded = new Attach();
        uploaded.setId(String.valueOf(own.attach.get(0).id));
        uploaded.setUrl(own.attach.get(0).url);
        uploaded.setMediaType("image/png");
        ((AttachAddRecyclerAdapter) CommentTest.field(CommentTest.field(c.get(), "presenter"), "attachAddAdapter")).addAttach(uploaded);

        // With an attachment held, the attach button shows a dialog whose positive button asks the
        // server to delete it.
        click(c.get().findViewById(R.id.commentView).findViewById(R.id.commentAttach));
        synchronized (server) { // the server answers the delete only once the user has left
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            // Finishing and destroying the screen inside the lock makes sure the delete reply
            // finds the screen already gone.
            c.get().finish();
            c.pause().stop().destroy();
        }
        // Once the lock is released the server removes the attachment; the sleep and idle let its
        // reply reach the main thread and run against the destroyed screen, and the test passes if
        // that throws nothing.
        waitFor(own.attach::isEmpty);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordedVideoIsAttachedUncropped() throws Exception {
        loginAs("ivan", "ivanpass");
        // Granted up front, so the third sheet button starts the video camera at once instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PostActivity post = CommentTest.openTopic(server, "Добро пожаловать на форум");
        installCamera(post, MediaStore.ACTION_VIDEO_CAPTURE);

        click(post.findViewById(R.id.commentView).findViewById(R.id.commentAttach));
        pick(post, R.id.button3);
        Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The recorded clip comes back as the result's data uri, not through EXTRA_OUTPUT as the
        // photo did.
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(appFile("clip.mp4", new byte[]{0, 0, 0, 24})));
        // No crop activity follows a video.
        assertNull(shadowOf(post).getNextStartedActivityForResult());
        RecyclerView attaches = post.findViewById(R.id.attachRecycle);
        waitFor(() -> attaches.getChildCount() == 1);
    }
}
