/*
 * Checks that forum web links open the app's screens. A VIEW intent given to MainActivity at
 * launch, or later through newIntent, must start PostActivity, ProfileActivity, ChatActivity or
 * UserPostsActivity with the id, and any comment id, taken from the link's path. The feed screens
 * are then built from those very intents and checked against the stub server's topics. Inside a
 * post, links in a comment's text are tapped through their ClickableSpans, and each kind must
 * start a browser, another post, or no screen at all.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import forumstub.ForumServer;
import ru.galnozo.yaplakal.utils.TimeUtil;
import ru.galnozo.yaplakal.views.ChatActivity;
import ru.galnozo.yaplakal.views.MainActivity;
import ru.galnozo.yaplakal.views.PostActivity;
import ru.galnozo.yaplakal.views.ProfileActivity;
import ru.galnozo.yaplakal.views.UserPostsActivity;

/** Forum web links open the app's screens, from outside and from inside a post. */
@Config(qualifiers = "w400dp-h3000dp")
public class LinksTest extends ForumTestBase {
    /**
     * Base of every forum link the tests build; a link on any other host must start no screen.
     */
    static final String WEB = "https://www.forum.example/";

    static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** The screen MainActivity starts for a link that reaches it as a new Intent. */
    static Intent opened(ActivityController<MainActivity> main, String url) {
        // MainActivity is already running and gets the link as a new Intent;
        // getNextStartedActivity pops the oldest intent started since the last call, or null when
        // none was, so each call sees only this link's screen.
        main.newIntent(view(url));
        return shadowOf(main.get()).getNextStartedActivity();
    }

    /**
     * Fails unless the link chose UserPostsActivity, then builds and sets up that screen with the
     * same intent so it loads its own feed from the stub.
     */
    static UserPostsActivity feed(Intent intent) {
        assertEquals(UserPostsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserPostsActivity.class, intent).setup().get();
    }

    @Test
    public void forumLinksOpenTheirScreens() {
        // Comment 12 of the welcome topic: its id goes after #comment and must come back as the
        // postID extra, with the topic's id as id.
        ForumServer.Topic topic = server.topicByTitle("Добро пожаловать на форум");
        String comment = String.valueOf(topic.comments.get(12).id);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                view(WEB + "topic/" + topic.id + "#comment" + comment)).setup();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(String.valueOf(topic.id), started.getStringExtra("id"));
        assertEquals(comment, started.getStringExtra("postID"));

        // Without a #comment fragment the same topic opens with no postID.
        started = opened(main, WEB + "topic/" + topic.id);
        assertEquals(String.valueOf(topic.id), started.getStringExtra("id"));
        assertNull(started.getStringExtra("postID"));
        started = opened(main, WEB + "profile/2");
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("id"));
        started = opened(main, WEB + "mail/2");
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("id"));

        // The name query parameter is what the feed screen shows in its toolbar.
        UserPostsActivity posts = feed(opened(main, WEB + "user/1/posts?name=ivan"));
        FeedTest.waitForTitles(posts, "Добро пожаловать на форум", "Клип дня");
        assertEquals("ivan", text(posts, R.id.toolbarTxt));
        // The archive link names the day of the old joke's first post, formatted by the app's own
        // archive pattern in the default time zone, so that day's feed must list it.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(server.topicByTitle("Старая шутка").first.added);
        FeedTest.waitForTitles(feed(opened(main, WEB + "archive/" + TimeUtil.getDayWithArchivePattern(day.getTime()))), "Старая шутка");
        FeedTest.waitForTitles(feed(opened(main, WEB + "category/2")), "Смешная картинка", "Старая шутка");

        // A link to a host other than WEB starts no screen.
        assertNull(opened(main, "https://example.org/topic/1"));
    }

    /** Links in a comment: another topic opens, an outside link goes to the browser, a comment of
     *  the same topic is loaded in place. */
    @Test
    public void linksInsideAPost() throws Exception {
        // Signed in so that the comment holding three links can be posted through the app's API.
        loginAs("ivan", "ivanpass");
        ForumServer.Topic topic = server.topicByTitle("Добро пожаловать на форум");
        int picture = server.topicByTitle("Смешная картинка").id;
        // same points at comment 2 of this topic, other at a different topic, outside off the
        // forum.
        String same = WEB + "topic/" + topic.id + "#comment" + topic.comments.get(2).id, other = WEB + "topic/" + picture,
                outside = "https://example.org/page";
        App.getApi().sendComment(String.valueOf(topic.id), "См. " + same + " , " + other + " и " + outside, null).execute();
        server.pageSize = 20;
        PostActivity post = TopicTest.open(new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("id", String.valueOf(topic.id)));
        TextView body = null;
        RecyclerView list = TopicTest.list(post);
        // Only laid-out rows are searched, and the class's tall screen qualifier keeps many rows
        // laid out; the last matching row wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.commentPost);
            if (t != null && t.getText().toString().startsWith("См. ")) body = t;
        }

        // An outside link leaves the app: a VIEW intent with the exact URL, not one of the app's
        // screens.
        tap(body, outside);
        Intent browser = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside, browser.getDataString());
        tap(body, other);
        Intent opened = shadowOf(post).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(picture), opened.getStringExtra("id"));
        // A link to a comment of the open topic starts nothing; the list changes in place instead,
        // which the wait sees as one row leaving and another appearing.
        tap(body, same);
        assertNull(shadowOf(post).getNextStartedActivity());
        waitFor(() -> TopicTest.row(post, "Комментарий номер 4") == null && TopicTest.row(post, "Комментарий номер 3") != null);
    }

    /**
     * Clicks the first ClickableSpan whose covered text equals url exactly, passing body as the
     * view; a span over only part of the URL never matches, and the error shows the whole text.
     */
    static void tap(TextView body, String url) {
        Spanned text = (Spanned) body.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class))
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(url)) {
                span.onClick(body);
                return;
            }
        throw new AssertionError("no link " + url + " in " + text);
    }
}
