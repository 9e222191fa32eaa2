/*
 * Robolectric tests for the screen that writes or edits a topic: opening it from the main screen,
 * choosing a category through CategoryActivity, typing title and body, adding a gallery photo with
 * the helpers of MediaPipelineTest, and saving to the stub server, whose stored topic the tests
 * then inspect. Guests and accounts the server has not confirmed get dialogs instead of the
 * screen, and short titles or bodies are refused before anything is sent. The category picker and
 * the gallery each reply through receiveResult on the screen that started them, so the helpers run
 * in the order a user would act.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import forumstub.ForumServer;
import ru.galnozo.yaplakal.views.CategoryActivity;
import ru.galnozo.yaplakal.views.MainActivity;
import ru.galnozo.yaplakal.views.NewPostActivity;
import ru.galnozo.yaplakal.views.PostActivity;

public class NewPostTest extends ForumTestBase {

    /** Opens the category picker from the post screen and taps the category named name. */
    static void pickCategory(NewPostActivity screen, String name) {
        // The picker is opened for a result; its intent is replayed into a real CategoryActivity
        // so the test reads the categories it loads.
        click(screen.findViewById(R.id.changeCategory));
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        CategoryActivity picker = Robolectric.buildActivity(CategoryActivity.class, started).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // Categories arrive asynchronously, so the test waits until the name is on screen before
        // clicking.
        waitFor(() -> texts(list).contains(name));
        // Each laid-out row whose text contains the name is tapped, and the picker is expected to
        // finish on that tap.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(name)) click(list.getChildAt(i));
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are delivered to the screen, whose category label
        // must then read the chosen name.
        shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(name, text(screen, R.id.category));
    }

    /** Adds a gallery photo through the "add" slot of the attachment row. */
    static void addPhoto(NewPostActivity screen) throws Exception {
        RecyclerView attaches = screen.findViewById(R.id.recyclerView);
        // The count includes the add slot, so a screen with no attachments starts at one.
        int before = attaches.getAdapter().getItemCount();
        // Waits until every item is laid out, so child zero is the bound add slot.
        waitFor(() -> attaches.getChildCount() == before);
        // Tapping the add slot's image opens the picker sheet.
        click(attaches.getChildAt(0).findViewById(R.id.image));
        // The second button is the gallery; callers grant storage first, so no permission request
        // comes between.
        MediaPipelineTest.pick(screen, R.id.button2);
        MediaPipelineTest.answerGallery(screen, MediaPipelineTest.appFile("cat.png", MediaPipelineTest.photo()));
        MediaPipelineTest.crop(screen);
        // Exactly one more item than before: the cropped photo was added and nothing replaced.
        assertEquals(before + 1, attaches.getAdapter().getItemCount());
    }

    /**
     * Sets the text straight on the field, without key events or focus changes.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void newPostWithCategoryAndPhotoOpensTheNewTopic() throws Exception {
        loginAs("ivan", "ivanpass");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MediaPipelineTest.STORAGE);
        // Clearing the in-memory user makes the main screen restore the session from the login
        // cookie, as after a fresh start.
        App.updateUser(null); // a new start: the session is restored from the cookie
        MainActivity main = startMain();
        click(main.findViewById(R.id.newPostBtn));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewPostActivity.class.getName(), started.getComponent().getClassName());
        NewPostActivity screen = Robolectric.buildActivity(NewPostActivity.class, started).setup().get();
        // Before any choice the screen shows the default category.
        assertEquals("Инкубатор", text(screen, R.id.category));

        // The stub keeps this category under id "2", which the saved topic must carry.
        pickCategory(screen, "Юмор");
        type(screen, R.id.postTitle, "Мой первый пост");
        type(screen, R.id.postBody, "Текст поста");
        addPhoto(screen);
        click(screen.findViewById(R.id.saveBtn));
        // Polling for finishing covers the asynchronous save and upload before the server's topic
        // is read.
        waitFor(screen::isFinishing);

        ForumServer.Topic topic = server.topicByTitle("Мой первый пост");
        assertEquals("2", topic.category.id);
        assertEquals("Текст поста", topic.first.text);
        // The PNG picked from the gallery reaches the server as image/jpeg after the crop.
        assertEquals("image/jpeg", topic.first.attach.get(0).type);
        // After saving, the screen opens the new topic by its server id.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(topic.id), opened.getStringExtra("id"));
    }

    @Test
    public void guestsAndUnconfirmedAccountsGetTheirDialogs() throws Exception {
        // Without a login the button shows the authorization warning and starts nothing.
        MainActivity main = startMain();
        click(main.findViewById(R.id.newPostBtn));
        assertEquals(main.getString(R.string.create_post_auth_warning), CommentTest.dialogMessage());
        assertNull(shadowOf(main).getNextStartedActivity());

        // petr can log in but gets the confirmation warning instead, and the screen still does not
        // start.
        loginAs("petr", "petrpass");
        click(main.findViewById(R.id.newPostBtn));
        assertEquals(main.getString(R.string.create_post_validate_warning), CommentTest.dialogMessage());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shortTitleOrBodyIsRefused() throws Exception {
        loginAs("ivan", "ivanpass");
        // Built without an intent, so the screen works as a new post rather than an edit.
        NewPostActivity screen = Robolectric.buildActivity(NewPostActivity.class).setup().get();

        // The body is long enough here, so only the title check can fail.
        type(screen, R.id.postTitle, "Ой");
        type(screen, R.id.postBody, "Текст поста");
        click(screen.findViewById(R.id.saveBtn));
        assertEquals(screen.getString(R.string.title_min_length), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.postTitle, "Длинный заголовок");
        // With the title now valid, a one-letter body is what fails.
        type(screen, R.id.postBody, "Я");
        click(screen.findViewById(R.id.saveBtn));
        assertEquals(screen.getString(R.string.body_min_length), ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the server.
        assertNull(server.topicByTitle("Ой"));
        assertNull(server.topicByTitle("Длинный заголовок"));
    }

    @Test
    public void ownPostIsEditedAndTheTopicReloads() throws Exception {
        loginAs("ivan", "ivanpass");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MediaPipelineTest.STORAGE);
        ForumServer.Topic topic = server.topicByTitle("Клип дня");
        PostActivity post = CommentTest.openTopic(server, topic.title);

        // The edit button is hidden on this screen; editing goes through the action menu instead.
        assertEquals(View.GONE, post.findViewById(R.id.redactBtn).getVisibility());
        click(post.findViewById(R.id.actionBtn));
        TopicTest.menu(R.id.edit);
        // The edit screen is started for a result and rebuilt from that intent, preloaded with the
        // topic's title.
        Intent started = shadowOf(post).getNextStartedActivityForResult().intent;
        NewPostActivity screen = Robolectric.buildActivity(NewPostActivity.class, started).setup().get();
        assertEquals("Клип дня", text(screen, R.id.postTitle));
        RecyclerView attaches = screen.findViewById(R.id.recyclerView);
        // Two items: the add slot and the topic's existing attachment, which is deleted next.
        waitFor(() -> attaches.getChildCount() == 2);
        click(attaches.getChildAt(1).findViewById(R.id.delete));
        addPhoto(screen);
        pickCategory(screen, "Юмор");
        type(screen, R.id.postTitle, "Клип недели");
        type(screen, R.id.postBody, "Новый текст");
        click(screen.findViewById(R.id.saveBtn));
        waitFor(screen::isFinishing);

        assertEquals("Клип недели", topic.title);
        assertEquals("Новый текст", topic.first.text);
        assertEquals("2", topic.category.id);
        // Only the new photo remains on the server, so both the deletion and the upload were sent.
        assertEquals(1, topic.first.attach.size());
        assertEquals("image/jpeg", topic.first.attach.get(0).type);
        // Handing the edit screen's result back makes the topic screen reload and show the new
        // title.
        shadowOf(post).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        RecyclerView list = post.findViewById(R.id.recycle);
        waitFor(() -> texts(list).contains("Клип недели"));
    }

    /** The "add" tile, used again for an attachment as the row scrolls, takes no action meant
     *  for the add tile when its picture is tapped. */
    @Test
    public void attachmentInTheAddTilesPlaceIsNotRemovedByATapOnItsPicture() throws Exception {
        loginAs("ivan", "ivanpass");
        ForumServer.Topic topic = server.topicByTitle("Клип дня");
        synchronized (server) {
            // Seven more references to the first attachment, added under the server's lock so the
            // stub does not read the list while it changes; with the add slot the row then has
            // nine items.
            topic.first.attach.addAll(Collections.nCopies(7, topic.first.attach.get(0)));
        }
        PostActivity post = CommentTest.openTopic(server, topic.title);
        click(post.findViewById(R.id.actionBtn));
        TopicTest.menu(R.id.edit);
        NewPostActivity screen = Robolectric.buildActivity(NewPostActivity.class,
                shadowOf(post).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView attaches = screen.findViewById(R.id.recyclerView);
        waitFor(() -> attaches.getChildCount() > 0);
        // At this moment the view at position zero is the add tile.
        View addTile = attaches.getChildAt(0);
        waitFor(() -> {
            // Scrolls right a little on each poll until that same view is reused for an item at a
            // later position.
            attaches.scrollBy(100, 0);
            return addTile.isAttachedToWindow() && attaches.getChildAdapterPosition(addTile) > 0;
        });
        // Tapping its picture must neither add nor remove anything, so the count stays at nine.
        click(addTile.findViewById(R.id.image));
        assertEquals(9, attaches.getAdapter().getItemCount());
    }
}
