/*
 * Robolectric tests for the full-screen attachment screens, reached from a topic picture, a
 * comment's gif/picture/YouTube trio, a feed video row and a chat photo. Helpers open the source
 * screen, wait for a thumbnail to load, tap it, check which activity was started, and build it.
 * Other helpers find a page's view, a save button among the pager's live fragments, or the WebView
 * inside a player. The tests cover saving with the storage permission, opening and sharing the
 * saved file, overlay and swipe gestures, page titles, and link and certificate handling in the
 * video WebView. They also cover the YouTube player cueing after the pager is recreated or a page
 * is rebuilt.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import ru.galnozo.yaplakal.adapters.FragmentPageAdapter;
import ru.galnozo.yaplakal.fragments.photo.GifPagerFragment;
import ru.galnozo.yaplakal.fragments.photo.ImagePagerFragment;
import ru.galnozo.yaplakal.fragments.photo.WebVideoPagerFragment;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.views.AttachFullActivity;
import ru.galnozo.yaplakal.views.AttachFullPagerActivity;
import ru.galnozo.yaplakal.views.ChatActivity;
import ru.galnozo.yaplakal.views.MainActivity;
import ru.galnozo.yaplakal.views.PostActivity;

/** Attachments full screen, opened from a topic, a comment, a feed row and a chat message. */
@Config(qualifiers = "w400dp-h1600dp")
public class AttachFullTest extends ForumTestBase {

    /**
     * The public Pictures folder is where saved attachments end up; tests list it to check the
     * saved file.
     */
    private static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** Taps the attachment once shown (a tap before that only retries the load) and starts what it opened. */
    private static <T extends Activity> T tapOpen(Activity from, ImageView attach, Class<T> screen) {
        // Tapping before the drawable is set only retries loading and starts nothing, so the wait
        // is needed for the next intent to exist.
        waitFor(() -> attach.getDrawable() != null);
        click(attach);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails early with the class name if the tap opened a different screen than expected.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Touches a video preview as a finger does; a tap on a WebView is not a click. */
    private static void touch(View video) {
        // DOWN and UP 50 ms apart at the same point form a tap; WebView-backed previews react to
        // touch events, not performClick.
        long t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private AttachFullPagerActivity topicPicture() {
        PostActivity post = CommentTest.openTopic(server, "Смешная картинка");
        RecyclerView rows = post.findViewById(R.id.recycle);
        // The picture sits in the second row of the topic's list, the row at index 1.
        return tapOpen(post, rows.getChildAt(1).findViewById(R.id.postImage), AttachFullPagerActivity.class);
    }

    /** The topic "Старая шутка" and its comment "Бородатая" with a gif, a picture, a YouTube video. */
    private PostActivity openJoke() {
        // PostActivity takes the topic id as a String extra, looked up on the test server by
        // title.
        return Robolectric.buildActivity(PostActivity.class, new Intent()
                .putExtra("id", String.valueOf(server.topicByTitle("Старая шутка").id))).setup().get();
    }

    private static ViewGroup commentAttaches(PostActivity post) {
        RecyclerView rows = post.findViewById(R.id.recycle);
        // Waits until some visible row holds the comment text; the unbounded loop then scans rows
        // from the top and returns that comment's attachment container.
        waitFor(() -> texts(rows).contains("Бородатая"));
        for (int i = 0; ; i++)
            if (texts(rows.getChildAt(i)).contains("Бородатая")) return rows.getChildAt(i).findViewById(R.id.commentAttach);
    }

    /**
     * Depth-first search that returns the first WebView found in the view tree, or null if there
     * is none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (webViewIn(((ViewGroup) view).getChildAt(i)) != null) return webViewIn(((ViewGroup) view).getChildAt(i));
        return null;
    }

    private static View page(AttachFullPagerActivity pager, int i) {
        // Goes through the adapter's fragment for page i; its view is null once the pager has
        // destroyed that page, which the last test relies on.
        return ((FragmentPageAdapter) ((ViewPager) pager.findViewById(R.id.idMyGroupViewPager)).getAdapter()).getFragment(i).getView();
    }

    /** The save button of the page of that kind the pager shows (after a recreation the pager shows
     *  the pages the system restored). */
    private static View saveOn(FragmentActivity pager, Class<? extends Fragment> kind) {
        // Scans the fragment manager rather than the adapter, because after recreation the
        // restored fragments are the ones on screen. The first fragment of that kind with a view
        // wins.
        for (Fragment f : pager.getSupportFragmentManager().getFragments())
            if (kind.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.saveBtn);
        throw new AssertionError(kind.getSimpleName() + " not shown");
    }

    /** Makes the YouTube player inside view ready, as its page does once loaded, and returns its WebView. */
    private static WebView readyPlayer(Activity a, View view) {
        // The player only loads after a connectivity broadcast. Then the bridge's sendReady stands
        // in for the player page reporting ready. Up to 20 main-looper tasks run until the WebView
        // loads a URL.
        WebView player = webViewIn(view);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the player waits for the network
        shadowOf(Looper.getMainLooper()).idle();
        ((YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge")).sendReady();
        for (int i = 0; i < 20 && shadowOf(player).getLastLoadedUrl() == null; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        return player;
    }

    @Test
    public void topicPictureIsSavedToTheGalleryOpenedAndShared() throws Exception {
        // as on a device, the public Pictures folder lies in external storage, which the provider serves
        ShadowEnvironment.setExternalStorageDirectory(pictures().getParentFile().toPath());
        // The FileProvider is reset so it serves from the external directory set just above.
        freshFileProvider();
        AttachFullPagerActivity pager = topicPicture();
        // A single topic picture has no page counter, so the title is empty.
        assertEquals("", text(pager, R.id.title));
        waitFor(() -> pager.findViewById(R.id.saveBtn).getVisibility() == View.VISIBLE);

        click(pager.findViewById(R.id.saveBtn));
        // The first save asks for storage permission. The test grants it, then feeds the answer
        // back. An int array of zeros reads as all granted, since PERMISSION_GRANTED is 0.
        String[] asked = shadowOf(pager).getLastRequestedPermission().requestedPermissions;
        shadowOf(pager.getApplication()).grantPermissions(asked);
        pager.onRequestPermissionsResult(shadowOf(pager).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        // Clears the permission request's own started activity, so the next started activity read
        // below is the viewer.
        shadowOf(pager).clearNextStartedActivities(); // the system's permission screen
        waitFor(() -> texts(pager.getWindow().getDecorView()).contains("Фотография успешно сохранена в галерею"));
        // A topic picture is saved as a .jpg file in Pictures.
        assertTrue(pictures().list()[0].endsWith(".jpg"));
        ComponentName gallery = new ComponentName("org.example.gallery", "org.example.gallery.Viewer");
        shadowOf(pager.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter views = new IntentFilter(Intent.ACTION_VIEW, "image/*");
        views.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pager.getPackageManager()).addIntentFilterForActivity(gallery, views);
        click(pager.findViewById(com.google.android.material.R.id.snackbar_action));
        Intent open = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/*", open.getType());

        click(pager.findViewById(R.id.shareBtn));
        // Sharing goes through a chooser whose EXTRA_INTENT carries the ACTION_SEND intent, and
        // the stream is a content: URI rather than a file path.
        Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", share.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri.class).getScheme());
    }

    /**
     * A tap toggles the overlay: the first hides the scrim and back button, the second shows them
     * again. A 400 px downward drag from y=200 to y=600 closes the screen.
     */
    @Test
    public void tapTogglesTheOverlayAndAVerticalSwipeCloses() {
        AttachFullPagerActivity pager = topicPicture();
        View picture = pager.findViewById(R.id.mBigImage);
        click(picture);
        assertEquals(View.INVISIBLE, pager.findViewById(R.id.topScrim).getVisibility());
        assertEquals(View.INVISIBLE, pager.findViewById(R.id.back).getVisibility());
        click(picture);
        assertEquals(View.VISIBLE, pager.findViewById(R.id.topScrim).getVisibility());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.back).getVisibility());

        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 400, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 600, 0));
        assertTrue(pager.isFinishing());
    }

    /**
     * Tapping the second of the comment's three attachments opens the pager on index 1 with the
     * title "2 из 3". A drag hides the current page's buttons until it settles. Moving to page 0
     * updates the title.
     */
    @Test
    public void commentPagerOpensAtTheTappedAttachAndFollowsThePage() {
        PostActivity post = openJoke();
        ViewGroup attaches = commentAttaches(post);
        AttachFullPagerActivity pager = tapOpen(post, attaches.getChildAt(1).findViewById(R.id.postImage), AttachFullPagerActivity.class);
        ViewPager pages = pager.findViewById(R.id.idMyGroupViewPager);
        assertEquals("2 из 3", text(pager, R.id.title));
        View save = page(pager, 1).findViewById(R.id.saveBtn);
        waitFor(() -> save.getVisibility() == View.VISIBLE);

        // a drag that falls back: the page shown hides its buttons, then gets them back
        pages.beginFakeDrag();
        pages.fakeDragBy(30);
        assertEquals(View.GONE, save.getVisibility());
        pages.fakeDragBy(-30);
        pages.endFakeDrag();
        waitFor(() -> save.getVisibility() == View.VISIBLE);

        pages.setCurrentItem(0);
        assertEquals("1 из 3", text(pager, R.id.title));
    }

    @Test
    public void commentGifIsSavedAsItCame() throws Exception {
        // With the permission granted up front, saving writes without a request, so the file can
        // be checked right after the click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PostActivity post = openJoke();
        ViewGroup attaches = commentAttaches(post);
        // Waiting for a GifDrawable makes sure the gif, not its still, is what was loaded before
        // tapping.
        waitFor(() -> ((ImageView) attaches.getChildAt(0).findViewById(R.id.postImage)).getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable);
        AttachFullPagerActivity pager = tapOpen(post, attaches.getChildAt(0).findViewById(R.id.postImage), AttachFullPagerActivity.class);
        assertEquals("1 из 3", text(pager, R.id.title));
        View save = page(pager, 0).findViewById(R.id.saveBtn);
        waitFor(() -> save.getVisibility() == View.VISIBLE);

        click(save);
        // Exactly one file is saved, and its bytes equal the served gif, so the gif is written as
        // received, not re-encoded.
        File[] saved = pictures().listFiles();
        assertEquals(1, saved.length);
        try (InputStream served = new URL(server.url() + "files/beard.gif").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved[0].toPath()));
        }
        waitFor(() -> texts(pager.getWindow().getDecorView()).contains("Фотография успешно сохранена в галерею"));
    }

    /**
     * A feed video link opens AttachFullActivity with the web video fragment, which loads the
     * server's clip page. The page's WebViewClient hands mailto links to a mail app and ignores
     * links no app handles. It cancels on SSL errors. The comment's YouTube link opens the player,
     * which cues its video id, then plays.
     */
    @Test
    public void videoOpensAloneOnThePageItsLinkCallsFor() {
        MainActivity main = startMain();
        touch(FeedTest.row(main, "Клип дня").findViewById(R.id.video));
        AttachFullActivity web = Robolectric.buildActivity(AttachFullActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(web.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WebVideoPagerFragment);
        assertEquals(server.clipLink("demo1"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // a mail link in the page goes to the mail app; a link no app takes opens nothing
        WebViewClient links = shadowOf((WebView) web.findViewById(R.id.webView)).getWebViewClient();
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(web.getPackageManager()).addActivityIfNotPresent(mailApp);
        // A fake mail app with a mailto filter makes the mailto intent resolvable; the tg link has
        // no such app.
        IntentFilter mailto = new IntentFilter(Intent.ACTION_VIEW);
        mailto.addDataScheme("mailto");
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(web.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        links.shouldOverrideUrlLoading(web.findViewById(R.id.webView), "mailto:admin@forum.example");
        assertEquals("mailto:admin@forum.example", shadowOf(web).getNextStartedActivity().getDataString());
        links.shouldOverrideUrlLoading(web.findViewById(R.id.webView), "tg://resolve?domain=forum");
        assertEquals(null, shadowOf(web).getNextStartedActivity());
        // a page whose certificate failed checking is refused
        boolean[] cancelled = {false};
        // The handler only records cancel(); passing a null SslError checks that the client
        // cancels without reading the error.
        links.onReceivedSslError(web.findViewById(R.id.webView), new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        PostActivity post = openJoke();
        // The third comment attachment is the YouTube video.
        touch(commentAttaches(post).getChildAt(2).findViewById(R.id.postVideo));
        AttachFullActivity youtube = Robolectric.buildActivity(AttachFullActivity.class,
                shadowOf(post).getNextStartedActivity()).setup().get();
        WebView player = webViewIn(youtube.findViewById(R.id.youtubeView));
        youtube.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the player waits for the network
        shadowOf(Looper.getMainLooper()).idle();
        ((YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge")).sendReady();
        // the page cues the link's video id, then plays it
        for (int i = 0; i < 20 && shadowOf(player).getLastLoadedUrl() == null; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        // The first URL loaded after ready cues the video from the link at 0.0 seconds; idling the
        // looper then lets the play call run.
        assertEquals("javascript:cueVideo('forumDemo01', 0.0)", shadowOf(player).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:playVideo()", shadowOf(player).getLastLoadedUrl());
    }

    /**
     * Sends ivan a message with a generated 40×30 PNG through the API, opens the chat with maria,
     * waits for the image to load, then opens it from the long-press dialog's neutral button,
     * labelled "Открыть".
     */
    @Test
    public void chatPhotoOpensInThePagerOnceLoaded() throws Exception {
        loginAs("ivan", "ivanpass");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        App.getApi().sendMessageWithPhoto(MailTest.id(server, "maria"), "Фото", MultipartBody.Part.createFormData("file_data",
                "photo.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray()))).execute();
        ChatActivity chat = MailTest.openChat(MailTest.id(server, "maria"));
        waitFor(() -> texts(MailTest.list(chat)).contains("Фото"));
        View message = MailTest.rowWith(MailTest.list(chat), "Фото");
        waitFor(() -> ((ImageView) message.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);

        message.findViewById(R.id.text).performLongClick();
        assertEquals("Открыть", MailTest.button(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        click(MailTest.button(DialogInterface.BUTTON_NEUTRAL));
        AttachFullPagerActivity pager = Robolectric.buildActivity(AttachFullPagerActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        waitFor(() -> pager.findViewById(R.id.saveBtn).getVisibility() == View.VISIBLE);
    }

    /**
     * For each page kind, the pager is recreated while the permission request is pending and the
     * grant is then delivered to the new activity. Saving must still show its button and succeed
     * on the recreated pager.
     */
    @Test
    public void aPermissionAnsweredAfterThePagerIsRecreatedLeavesSavingWorking() {
        PostActivity post = openJoke();
        ImageView picture = commentAttaches(post).getChildAt(1).findViewById(R.id.postImage);
        waitFor(() -> picture.getDrawable() != null);
        // The pager opened on the comment's picture also holds the neighbouring gif page, so both
        // kinds are found among its fragments.
        for (Class<? extends Fragment> kind : List.of(ImagePagerFragment.class, GifPagerFragment.class)) {
            click(picture);
            ActivityController<AttachFullPagerActivity> c = Robolectric.buildActivity(AttachFullPagerActivity.class,
                    shadowOf(post).getNextStartedActivity()).setup();
            waitFor(() -> saveOn(c.get(), kind).getVisibility() == View.VISIBLE);
            click(saveOn(c.get(), kind));
            String[] asked = shadowOf(c.get()).getLastRequestedPermission().requestedPermissions;
            int code = shadowOf(c.get()).getLastRequestedPermission().requestCode;
            // the screen turns while the system asks, then the user allows
            c.recreate();
            shadowOf(c.get().getApplication()).grantPermissions(asked);
            c.get().onRequestPermissionsResult(code, asked, new int[asked.length]);
            waitFor(() -> saveOn(c.get(), kind).getVisibility() == View.VISIBLE);
            click(saveOn(c.get(), kind));
            waitFor(() -> texts(c.get().getWindow().getDecorView()).contains("Фотография успешно сохранена в галерею"));
            // Revoking the permission makes the next pass ask again instead of saving straight
            // away.
            shadowOf(c.get().getApplication()).denyPermissions(asked);
        }
    }

    @Test
    public void youtubePageLeftFarBehindPlaysAgainWhenTheReaderComesBack() {
        // Builds four attachments: a YouTube embed first, then three PNGs served by the test
        // server, so page 3 is far enough from page 0 for its view to be dropped.
        ArrayList<PostAttach> attaches = new ArrayList<>();
        for (String url : List.of("https://www.youtube.com/embed/forumDemo01", "a.png", "b.png", "c.png")) {
            PostAttach a = new PostAttach();
            a.setType(url.endsWith("png") ? "image/png" : "video");
            a.setUrl(url.endsWith("png") ? server.url() + "files/" + url : url);
            attaches.add(a);
        }
        AttachFullPagerActivity pager = Robolectric.buildActivity(AttachFullPagerActivity.class, new Intent()
                .putParcelableArrayListExtra("attaches", attaches)).setup().get();
        // Once ready, the player on page 0 cues the video.
        assertEquals("javascript:cueVideo('forumDemo01', 0.0)", shadowOf(readyPlayer(pager, page(pager, 0))).getLastLoadedUrl());
        ViewPager pages = pager.findViewById(R.id.idMyGroupViewPager);
        pages.setCurrentItem(3, false); // two pages on each side stay; the video's page view goes
        shadowOf(Looper.getMainLooper()).idle();
        // With the current page at 3, the pager keeps pages only up to two away, so page 0's view
        // is destroyed.
        assertEquals(null, page(pager, 0));
        pages.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Coming back rebuilds page 0, and its new player cues the same video again.
        assertEquals("javascript:cueVideo('forumDemo01', 0.0)", shadowOf(readyPlayer(pager, page(pager, 0))).getLastLoadedUrl());
    }
}
