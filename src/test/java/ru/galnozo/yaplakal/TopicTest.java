/*
 * Exercises PostActivity against the stub forum server. A topic is opened by an Intent carrying
 * its id, and optionally a comment's postID. Each test waits for rows to load, then acts through
 * clicks, popup menus and list dialogs. Results are checked both in the views on screen and in the
 * server's own records of votes, favourites and reports. Rows are found by their text among the
 * list's attached children, and the class's tall screen qualifier leaves room for many rows at
 * once. Some tests also drive MainActivity's feed and pass PostActivity's result back to it.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import forumstub.ForumServer;
import ru.galnozo.yaplakal.fragments.FeedFragment;
import ru.galnozo.yaplakal.views.MainActivity;
import ru.galnozo.yaplakal.views.PostActivity;

/** A topic with its comments, votes, favourite, reports, copy and share. */
@Config(qualifiers = "w400dp-h3000dp")
public class TopicTest extends ForumTestBase {

    /**
     * setup runs the activity from create through resume; the method returns only once the adapter
     * holds more than two items, so callers see loaded rows rather than an empty list.
     */
    static PostActivity open(Intent intent) {
        PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        waitFor(() -> list(post).getAdapter().getItemCount() > 2);
        return post;
    }

    /**
     * The stub server finds the topic by title; its numeric id travels as a string extra named id.
     */
    PostActivity open(String title) {
        return open(new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("id", String.valueOf(server.topicByTitle(title).id)));
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycle);
    }

    /** The row on screen that shows this text. */
    static View row(Activity a, String text) {
        // Only attached children are searched, so a row that is not laid out counts as absent and
        // null comes back.
        RecyclerView list = list(a);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    static void menu(int item) {
        // Needs a popup opened just before, as the tests do by clicking actionBtn; the item is
        // handed straight to the menu's click listener.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** Picks an entry in the list dialog that a comment's action button opens. */
    static void commentMenu(View row, String entry) {
        click(row.findViewById(R.id.actionComment));
        // The dialog's list texts give the index to click; an entry that is not shown gives -1
        // from indexOf.
        ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> shown = texts(entries);
        entries.performItemClick(null, shown.indexOf(entry), shown.indexOf(entry));
    }

    static ColorFilter tint(Activity a, int color) {
        // The expected tint as a filter; PorterDuffColorFilter equality compares colour and mode,
        // so it can be matched against an ImageView's getColorFilter.
        return new PorterDuffColorFilter(a.getColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    static String clipboard() {
        ClipboardManager cm = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // Text of the first item of the primary clip, which is what the last copy put there.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void readATopicWithItsAttachmentAndComments() {
        // One comment per page: the first page holds "Отлично!" only, a load click brings "Не
        // смешно", and a second click finds nothing more, so the load row goes away.
        server.pageSize = 1;
        PostActivity post = open("Смешная картинка");
        assertNotNull(row(post, "Смешная картинка"));
        assertNotNull(list(post).findViewById(R.id.postDescription));
        assertNotNull(row(post, "Отлично!"));
        assertNull(row(post, "Не смешно"));

        click(list(post).findViewById(R.id.load));
        waitFor(() -> row(post, "Не смешно") != null);
        click(list(post).findViewById(R.id.load));
        waitFor(() -> list(post).findViewById(R.id.load) == null);

        // Refreshing from the top returns to the first page with its load row; loadAll then
        // fetches the rest in one step.
        post.onRefresh(SwipyRefreshLayoutDirection.TOP);
        waitFor(() -> row(post, "Отлично!") != null && list(post).findViewById(R.id.load) != null);
        assertNull(row(post, "Не смешно"));
        click(list(post).findViewById(R.id.loadAll));
        waitFor(() -> row(post, "Не смешно") != null && list(post).findViewById(R.id.load) == null);
    }

    /** Opened at a comment: the page that ends with it, a row to load from the start, no comment bar. */
    @Test
    public void openAtAGivenComment() {
        ForumServer.Topic topic = server.topicByTitle("Добро пожаловать на форум");
        // postID is the 13th comment, index 12: the page ends with comment 13, so 14 is absent and
        // 3 lies on an earlier page reached through loadStartComments.
        PostActivity post = open(new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("id", String.valueOf(topic.id)).putExtra("postID", String.valueOf(topic.comments.get(12).id)));
        assertNotNull(row(post, "Комментарий номер 13"));
        assertNull(row(post, "Комментарий номер 14"));
        assertNull(row(post, "Комментарий номер 3"));
        assertNotNull(list(post).findViewById(R.id.loadStartComments));
        View bar = post.findViewById(R.id.commentView);
        // The comment bar is hidden by sliding it down its full height; the > 0 check stops a bar
        // not yet measured, with height 0, from passing.
        waitFor(() -> bar.getTranslationY() > 0 && bar.getTranslationY() == bar.getHeight());
    }

    /** Guests get no vote buttons, no typing and a login prompt; a closed topic has no comment bar. */
    @Test
    public void guestAndLoggedInControls() throws Exception {
        PostActivity guest = open("Добро пожаловать на форум");
        // As a guest: like hidden, comment field not focusable, the star asks to log in, report
        // hidden in the action menu and the edit button gone.
        assertEquals(View.GONE, guest.findViewById(R.id.likePost).getVisibility());
        assertFalse(guest.findViewById(R.id.commentField).isFocusable());
        click(guest.findViewById(R.id.starBtn));
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(guest.getString(R.string.message_auth_fav_warning), prompt.getText().toString());
        click(guest.findViewById(R.id.actionBtn));
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.report).isVisible());
        assertEquals(View.GONE, guest.findViewById(R.id.redactBtn).getVisibility());

        loginAs("ivan", "ivanpass");
        // Logged in, votes and typing are allowed, but the closed topic hides the comment layout
        // and the send item while report shows.
        PostActivity closed = open("Закрытая тема");
        assertEquals(View.VISIBLE, closed.findViewById(R.id.likePost).getVisibility());
        assertTrue(closed.findViewById(R.id.commentField).isFocusable());
        assertEquals(View.GONE, closed.findViewById(R.id.commentLayout).getVisibility());
        click(closed.findViewById(R.id.actionBtn));
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.report).isVisible());
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.send).isVisible());
    }

    /** A like from the topic changes its rank on the server, in the topic and in the feed row. */
    @Test
    public void voteOnATopicReachesTheFeedRow() throws Exception {
        loginAs("ivan", "ivanpass");
        App.updateUser(null);
        MainActivity main = startMain();
        // Opened from the feed, the topic is started for a result; that Intent is reused to build
        // PostActivity and to hand its result back to MainActivity.
        FeedTest.row(main, "Добро пожаловать на форум").performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        PostActivity post = open(started.intent);
        click(post.findViewById(R.id.likePost));
        // The like takes the topic's rank to 3, both on screen and on the stub server's first
        // post.
        waitFor(() -> text(post, R.id.postRank).equals("3"));
        assertEquals(3, server.topicByTitle("Добро пожаловать на форум").first.rank());

        shadowOf(main).receiveResult(started.intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        waitFor(() -> "3".equals(FeedTest.rankOf(main, "Добро пожаловать на форум")));

        // the same answer while the feed reloads
        ((FeedFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentContainer)).onRefresh();
        // Delivered while the feed reload is under way, the result must still leave the row at 3.
        shadowOf(main).receiveResult(started.intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        waitFor(() -> "3".equals(FeedTest.rankOf(main, "Добро пожаловать на форум")));
        // opened again, the voted topic offers no second vote
        PostActivity again = open(started.intent);
        assertFalse(again.findViewById(R.id.likePost).hasOnClickListeners());
        assertFalse(again.findViewById(R.id.dislikePost).hasOnClickListeners());
    }

    /** "+" on a comment counts +1 and "−" counts −1, on screen and on the server; one vote each. */
    @Test
    public void voteOnAComment() throws Exception {
        loginAs("ivan", "ivanpass");
        // Comment number N sits at index N-1 of the server's list, so number 3 is index 2 and
        // number 4 is index 3.
        List<ForumServer.Post> comments = server.topicByTitle("Добро пожаловать на форум").comments;
        int ivan = server.user("ivan").id;
        PostActivity post = open("Добро пожаловать на форум");
        View liked = row(post, "Комментарий номер 3"), disliked = row(post, "Комментарий номер 4");
        // a comment liked before shows only its like tinted; the other icon is set too, as a used row needs
        View seeded = row(post, "Комментарий номер 1");
        assertEquals(tint(post, R.color.colorLike), ((ImageView) seeded.findViewById(R.id.like)).getColorFilter());
        assertEquals(tint(post, R.color.colorGrayDark), ((ImageView) seeded.findViewById(R.id.dislike)).getColorFilter());
        click(liked.findViewById(R.id.like));
        // Losing the other button's listener marks the vote as done; the rank then reads 1 and the
        // server holds +1 for ivan. The (int) unboxes the map's Integer so the numeric
        // assertEquals overload is chosen.
        waitFor(() -> !liked.findViewById(R.id.dislike).hasOnClickListeners());
        assertEquals("1", ((TextView) liked.findViewById(R.id.postRank)).getText().toString());
        assertEquals(1, (int) comments.get(2).votes.get(ivan));
        click(disliked.findViewById(R.id.dislike));
        waitFor(() -> !disliked.findViewById(R.id.like).hasOnClickListeners());
        // Dislike mirrors it: rank -1 on screen and -1 for ivan on the server.
        assertEquals("-1", ((TextView) disliked.findViewById(R.id.postRank)).getText().toString());
        assertEquals(-1, (int) comments.get(3).votes.get(ivan));
    }

    @Test
    public void addAndRemoveAFavourite() throws Exception {
        loginAs("ivan", "ivanpass");
        ForumServer.Topic topic = server.topicByTitle("Добро пожаловать на форум");
        PostActivity post = open(topic.title);
        ImageView star = post.findViewById(R.id.starBtn);
        click(star);
        // Gold means added and the server's favourites for ivan must hold the topic id; a second
        // click turns the star white and removes it.
        waitFor(() -> tint(post, R.color.colorGold).equals(star.getColorFilter()));
        assertTrue(server.user("ivan").favourites.contains(topic.id));
        click(star);
        waitFor(() -> tint(post, R.color.colorWhite).equals(star.getColorFilter()));
        assertFalse(server.user("ivan").favourites.contains(topic.id));
    }

    /** A comment and the topic are reported after a confirmation. */
    @Test
    public void reportACommentAndTheTopic() throws Exception {
        loginAs("ivan", "ivanpass");
        ForumServer.Topic topic = server.topicByTitle("Добро пожаловать на форум");
        int ivan = server.user("ivan").id, third = topic.comments.get(2).id;
        PostActivity post = open(topic.title);

        commentMenu(row(post, "Комментарий номер 3"), "Пожаловаться");
        // Confirms the report dialog; each server report is a pair of reporter id and reported
        // post id.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "Жалоба отправлена".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.reports().stream().anyMatch(r -> r[0] == ivan && r[1] == third));

        click(post.findViewById(R.id.actionBtn));
        menu(R.id.report);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The topic is reported as its first post, so the pair ends with topic.first.id.
        waitFor(() -> server.reports().stream().anyMatch(r -> r[0] == ivan && r[1] == topic.first.id));
    }

    /** Copy a comment's link and the topic's text, share the topic, open it in the browser. */
    @Test
    public void copyShareAndOpenInTheBrowser() {
        ForumServer.Topic topic = server.topicByTitle("Добро пожаловать на форум");
        PostActivity post = open(topic.title);
        // The public link the test expects; a comment's link adds #comment and that comment's id.
        String url = "https://www.forum.example/topic/" + topic.id;

        commentMenu(row(post, "Комментарий номер 3"), "Копировать ссылку");
        assertEquals(url + "#comment" + topic.comments.get(2).id, clipboard());
        assertEquals("Скопировано", ShadowToast.getTextOfLatestToast());
        click(post.findViewById(R.id.actionBtn));
        menu(R.id.copy);
        // The topic's text is copied as stored, markup included.
        assertEquals("Обсуждаем всё.<br>Пишите!", clipboard());

        ResolveInfo shareApp = new ResolveInfo();
        shareApp.activityInfo = new ActivityInfo();
        shareApp.activityInfo.packageName = "share.app";
        shareApp.activityInfo.name = "Share";
        // Registers an app for plain-text ACTION_SEND so a share target resolves; the share button
        // then starts a chooser wrapping an Intent whose text is the link.
        shadowOf(post.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), shareApp);
        click(post.findViewById(R.id.shareBtn));
        Intent chooser = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        click(post.findViewById(R.id.actionBtn));
        menu(R.id.browser);
        Intent browser = shadowOf(post).getNextStartedActivity();
        // Open in browser starts ACTION_VIEW with the link as its data.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    /** Rank bands: -100 is the worst band in the feed row and in the topic alike. */
    @Test
    public void rankOfMinusAHundredHasTheWorstColourEverywhere() {
        ForumServer.Topic topic = server.topicByTitle("Закрытая тема");
        // Votes are replaced while holding the server's monitor; voters 1000 to 1099 each give -1,
        // so the rank shown becomes -100.
        synchronized (server) {
            topic.first.votes.clear();
            for (int voter = 1000; voter < 1100; voter++) topic.first.votes.put(voter, -1);
        }
        MainActivity main = startMain();
        TextView feedRank = FeedTest.row(main, "Закрытая тема").findViewById(R.id.postRank);
        assertEquals("-100", feedRank.getText().toString());
        // getCreatedFromResId gives the drawable resource the background was loaded from; the feed
        // row and the topic must both use raiting_background_very_bad.
        assertEquals(R.drawable.raiting_background_very_bad, shadowOf(feedRank.getBackground()).getCreatedFromResId());
        PostActivity post = open(topic.title);
        TextView topicRank = post.findViewById(R.id.postRank);
        assertEquals("-100", topicRank.getText().toString());
        assertEquals(R.drawable.raiting_background_very_bad, shadowOf(topicRank.getBackground()).getCreatedFromResId());
    }
}
