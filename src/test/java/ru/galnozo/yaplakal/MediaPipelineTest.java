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
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.galnozo.yaplakal.fragments.photo.PickerBottomSheet;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.views.PostActivity;

/** The attach pipeline, run from a topic's comment bar: sheet, permission, other apps, crop. */
public class MediaPipelineTest extends ForumTestBase {
    static final String[] CAMERA = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Taps a button of the picker sheet the host has just shown. */
    static void pick(BaseActivity host, int button) {
        PickerBottomSheet sheet = (PickerBottomSheet) host.getSupportFragmentManager().findFragmentByTag("Photo picker");
        click(sheet.getView().findViewById(button));
    }

    /** A small PNG photo. */
    static byte[] photo() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** A file as a gallery hands it out: a content uri whose provider knows its type. */
    static Uri galleryItem(String name, byte[] data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return FileProvider.getUriForFile(app, "ru.galnozo.yaplakal.provider", file);
    }

    /** Answers the gallery pick the host started with the item. */
    static void answerGallery(Activity host, Uri item) {
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, started.getAction());
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, new Intent().setData(item));
    }

    /** Runs the crop the host started and hands its result back. */
    static void crop(Activity host) {
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, started).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
    }

    @Test
    public void cameraPhotoIsAskedForCroppedShownAndRemovable() throws Exception {
        loginAs("ivan", "ivanpass");
        PostActivity post = CommentTest.openTopic(server, "Добро пожаловать на форум");
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "org.example.camera";
        cameraApp.activityInfo.name = "Camera";
        shadowOf(post.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);

        click(post.findViewById(R.id.commentView).findViewById(R.id.commentAttach));
        System.out.println("DBG " + post.getExternalFilesDir(null) + " | " + androidx.core.content.ContextCompat.getExternalFilesDirs(post, null)[0] + " | " + android.os.Environment.getExternalStorageDirectory() + " | " + post.getExternalFilesDir("Pictures") + " | " + post.getCacheDir());
        pick(post, R.id.button);
        ShadowActivity.PermissionsRequest asked = shadowOf(post).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        post.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream out = post.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo());
        }
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        crop(post);

        RecyclerView attaches = post.findViewById(R.id.attachRecycle);
        waitFor(() -> attaches.getChildCount() == 1);
        assertEquals(View.VISIBLE, attaches.getVisibility());
        click(attaches.getChildAt(0).findViewById(R.id.delete));
        assertEquals(0, attaches.getAdapter().getItemCount());
    }

    @Test
    public void refusedPermissionOffersTheAppSettings() throws Exception {
        loginAs("ivan", "ivanpass");
        PostActivity post = CommentTest.openTopic(server, "Добро пожаловать на форум");

        click(post.findViewById(R.id.commentView).findViewById(R.id.commentAttach));
        pick(post, R.id.button2);
        ShadowActivity.PermissionsRequest asked = shadowOf(post).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked.requestedPermissions);
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        post.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);

        assertNull(shadowOf(post).getNextStartedActivityForResult());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(post.getString(R.string.permission_need), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(post).getNextStartedActivity().getAction());
    }

    @Test
    public void galleryPickIsCheckedByType() throws Exception {
        loginAs("ivan", "ivanpass");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PostActivity post = CommentTest.openTopic(server, "Добро пожаловать на форум");
        RecyclerView attaches = post.findViewById(R.id.attachRecycle);

        click(post.findViewById(R.id.commentView).findViewById(R.id.commentAttach));
        pick(post, R.id.button4);
        answerGallery(post, galleryItem("notes.txt", "текст".getBytes("UTF-8")));
        assertEquals(post.getString(R.string.file_format_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, attaches.getAdapter().getItemCount());

        click(post.findViewById(R.id.commentView).findViewById(R.id.commentAttach));
        pick(post, R.id.button4);
        answerGallery(post, galleryItem("clip.mp4", new byte[]{0, 0, 0, 24}));
        assertNull(shadowOf(post).getNextStartedActivityForResult());
        waitFor(() -> attaches.getChildCount() == 1);
    }
}
