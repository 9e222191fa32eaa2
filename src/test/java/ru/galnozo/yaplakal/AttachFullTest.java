package ru.galnozo.yaplakal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import ru.galnozo.yaplakal.views.AttachFullPagerActivity;
import ru.galnozo.yaplakal.views.PostActivity;

@Config(qualifiers = "w400dp-h1600dp")
public class AttachFullTest extends ForumTestBase {

    @Test
    public void explore() {
        String id = String.valueOf(server.topicByTitle("Смешная картинка").id);
        PostActivity post = Robolectric.buildActivity(PostActivity.class, new Intent().putExtra("id", id)).setup().get();
        RecyclerView rv = post.findViewById(R.id.recycle);
        waitFor(() -> rv.getChildCount() > 1);
        View img = rv.getChildAt(1).findViewById(R.id.postImage);
        for (int k = 0; k < 30; k++) { waitFor(() -> true); try { Thread.sleep(100);} catch (Exception e) {} }
        img.performClick();
        Intent next = shadowOf(post).getNextStartedActivity();
        AttachFullPagerActivity pager = Robolectric.buildActivity(AttachFullPagerActivity.class, next).setup().get();
        View save = pager.findViewById(R.id.saveBtn);
        for (int k = 0; k < 30; k++) { waitFor(() -> true); try { Thread.sleep(100);} catch (Exception e) {} }
        System.out.println("save vis " + save.getVisibility() + " title " + texts(pager.findViewById(R.id.title)));
        pager.findViewById(R.id.mBigImage).performClick();
        System.out.println("after tap title vis " + pager.findViewById(R.id.title).getVisibility() + " scrim " + pager.findViewById(R.id.topScrim).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        save.performClick();
        System.out.println("asked " + Arrays.toString(shadowOf(pager).getLastRequestedPermission().requestedPermissions));
        int code = shadowOf(pager).getLastRequestedPermission().requestCode;
        shadowOf(pager.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        pager.onRequestPermissionsResult(code, shadowOf(pager).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        System.out.println("perm " + pager.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        for (int k = 0; k < 10; k++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); System.out.println("snack " + pager.findViewById(com.google.android.material.R.id.snackbar_text)); }
        System.out.println("snack " + pager.findViewById(com.google.android.material.R.id.snackbar_text));
        System.out.println("pics " + Arrays.toString(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list()));
        System.out.println("texts " + texts(pager.getWindow().getDecorView()));
        View action = pager.findViewById(com.google.android.material.R.id.snackbar_action);
        System.out.println("action " + action);
        if (action != null) { action.performClick(); System.out.println("open " + shadowOf(pager).getNextStartedActivity()); }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pager.findViewById(R.id.shareBtn).performClick();
        Intent sh = shadowOf(pager).getNextStartedActivity();
        System.out.println("share " + sh + " " + sh.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class));
    }
}
