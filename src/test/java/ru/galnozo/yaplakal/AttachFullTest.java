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
        System.out.println("ext " + Environment.getExternalStorageDirectory() + " pub " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ " state " + Environment.getExternalStorageState());
        System.out.println("texts " + texts(pager.getWindow().getDecorView()));
        View action = pager.findViewById(com.google.android.material.R.id.snackbar_action);
        System.out.println("action " + action);
        if (action != null) { action.performClick(); System.out.println("open " + shadowOf(pager).getNextStartedActivity()); }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pager.findViewById(R.id.shareBtn).performClick();
        Intent sh = shadowOf(pager).getNextStartedActivity();
        System.out.println("share " + sh + " " + sh.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class));
    }

    static void idle(int ms) { for (int k = 0; k < ms / 100; k++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); try { Thread.sleep(30);} catch (Exception e) {} } }

    @Test
    public void explore2() {
        String id = String.valueOf(server.topicByTitle("Старая шутка").id);
        PostActivity post = Robolectric.buildActivity(PostActivity.class, new Intent().putExtra("id", id)).setup().get();
        RecyclerView rv = post.findViewById(R.id.recycle);
        waitFor(() -> texts(rv).contains("Бородатая"));
        idle(3000);
        View row = null;
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains("Бородатая")) row = rv.getChildAt(i);
        RecyclerView atts = row.findViewById(R.id.commentAttach);
        System.out.println("atts " + atts.getChildCount());
        click(atts.getChildAt(1).findViewById(R.id.postImage));
        Intent next = shadowOf(post).getNextStartedActivity();
        System.out.println("next " + next + " " + next.getExtras());
        AttachFullPagerActivity pager = Robolectric.buildActivity(AttachFullPagerActivity.class, next).setup().get();
        idle(2000);
        androidx.viewpager.widget.ViewPager vp = pager.findViewById(R.id.idMyGroupViewPager);
        System.out.println("title " + text(pager, R.id.title) + " cur " + vp.getCurrentItem() + " frags " + pager.getSupportFragmentManager().getFragments());
        View page1 = ((ru.galnozo.yaplakal.adapters.FragmentPageAdapter) vp.getAdapter()).getFragment(1).getView();
        View page0 = ((ru.galnozo.yaplakal.adapters.FragmentPageAdapter) vp.getAdapter()).getFragment(0).getView();
        System.out.println("p1 save " + page1.findViewById(R.id.saveBtn).getVisibility() + " p0 save " + page0.findViewById(R.id.saveBtn).getVisibility());
        System.out.println("fake " + vp.beginFakeDrag());
        vp.fakeDragBy(30);
        System.out.println("p1 save " + page1.findViewById(R.id.saveBtn).getVisibility() + " p0 save " + page0.findViewById(R.id.saveBtn).getVisibility());
        vp.fakeDragBy(-30);
        vp.endFakeDrag();
        idle(1000);
        System.out.println("after cur " + vp.getCurrentItem() + " p1 save " + page1.findViewById(R.id.saveBtn).getVisibility() + " p0 save " + page0.findViewById(R.id.saveBtn).getVisibility());
        shadowOf(pager.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        vp.setCurrentItem(0);
        idle(1000);
        System.out.println("title " + text(pager, R.id.title) + " cur " + vp.getCurrentItem());
        click(page0.findViewById(R.id.saveBtn));
        idle(500);
        System.out.println("pics " + Arrays.toString(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()));
        System.out.println("texts " + texts(pager.getWindow().getDecorView()));
    }
}
