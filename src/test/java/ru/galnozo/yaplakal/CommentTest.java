/*
 * Robolectric tests drive a forum topic's comment screens against the stub forum server in
 * `server`, checking both what the stub stores in `topic.comments` and what the topic's
 * RecyclerView shows. Tests that send log in first with loginAs, open the topic through openTopic,
 * and then act only through views, dialogs and the menu that commentMenu walks. followRows tracks
 * the row count an adapter has announced, so a test can compare it with getItemCount at the end
 * and catch a change the list view was never told of. The adapter test builds the three comment
 * adapters by hand, with no server, to check lookups past rows that carry no comment id.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import forumstub.ForumServer;
import ru.galnozo.yaplakal.adapters.CommentRecyclerAdapter;
import ru.galnozo.yaplakal.adapters.PostRecyclerAdapter;
import ru.galnozo.yaplakal.adapters.TopicRecyclerAdapter;
import ru.galnozo.yaplakal.models.Comment;
import ru.galnozo.yaplakal.models.Topic;
import ru.galnozo.yaplakal.presenters.EditCommentPresenter;
import ru.galnozo.yaplakal.views.EditCommentActivity;
import ru.galnozo.yaplakal.views.PostActivity;

/** A tall screen, so that a topic's first page of comments is laid out at once. */
@Config(qualifiers = "h3000dp")
public class CommentTest extends ForumTestBase {

    /** Opens the topic as a feed row does and waits for its first page of comments. */
    static PostActivity openTopic(ForumServer server, String title) {
        // The topic id goes in as a string under "id", the same extra a feed row puts on its
        // PostActivity intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("id", String.valueOf(server.topicByTitle(title).id));
        // setup() takes the activity through create, start and resume, so the first page request
        // is already on its way when this returns.
        PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        RecyclerView list = post.findViewById(R.id.recycle);
        // Returning only once the adapter holds more than three items means callers find comment
        // rows already bound when they search the list.
        waitFor(() -> list.getAdapter().getItemCount() > 3);
        return post;
    }

    /** The row count an adapter's notices add up to, as the list view following it counts. */
    static int[] followRows(RecyclerView.Adapter<?> adapter) {
        // A one-element array lets the anonymous observer update a count that the caller still
        // holds; it starts from the adapter's current count.
        int[] rows = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // A bare onChanged carries no delta, so the count is read again. Example: 5 rows, then
            // two inserted, gives 7. If the adapter grew without any notice, rows[0] would lag
            // behind getItemCount and the callers' final assertEquals would fail.
            @Override public void onChanged() { rows[0] = adapter.getItemCount(); }
            @Override public void onItemRangeInserted(int start, int count) { rows[0] += count; }
            @Override public void onItemRangeRemoved(int start, int count) { rows[0] -= count; }
        });
        return rows;
    }

    /**
     * The first send has an empty field and must change nothing; the second sends text and checks
     * the stub, the list and the field.
     */
    @Test
    public void textCommentIsSentAndShownButAnEmptyOneIsNot() throws Exception {
        loginAs("ivan", "ivanpass");
        ForumServer.Topic topic = server.topicByTitle("Добро пожаловать на форум");
        PostActivity post = openTopic(server, topic.title);
        int before = topic.comments.size();
        RecyclerView list = post.findViewById(R.id.recycle);
        int[] rows = followRows(list.getAdapter());

        click(post.findViewById(R.id.commentSend));
        // An empty send leaves the latest dialog not showing and the stub's comment count
        // unchanged.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, topic.comments.size());

        ((EditText) post.findViewById(R.id.commentField)).setText("Мой новый комментарий");
        click(post.findViewById(R.id.commentSend));
        // The stub appends, so the new comment lands at index before.
        waitFor(() -> topic.comments.size() == before + 1);
        assertEquals("Мой новый комментарий", topic.comments.get(before).text);
        waitFor(() -> texts(list).contains("Мой новый комментарий"));
        // A successful send clears the input field.
        assertTrue(text(post, R.id.commentField).isEmpty());
        // The announced count matching the real count shows the new row was inserted with a
        // notice.
        assertEquals(list.getAdapter().getItemCount(), rows[0]);
    }

    /**
     * A null id with a non-null advert value stands for an advert row; an id with a null advert
     * stands for a plain comment.
     */
    static Comment comment(String id, Integer advert) {
        Comment c = new Comment();
        c.setPostId(id);
        c.setAdvert(advert);
        return c;
    }

    /** Comment lists find and replace a comment past the loading footer, the spacer, adverts and
     *  rows without an id, and tell the list view of rows a new topic drops. */
    @Test
    public void commentListsLookPastFootersSpacersAdvertsAndRowsWithoutAnId() {
        // Same id as the comment added below, so changeComment must swap it in at that comment's
        // position.
        Comment edited = comment("1", null);
        CommentRecyclerAdapter comments = new CommentRecyclerAdapter(null);
        // Position 0 is the advert without an id, position 1 is comment "1"; startLoading then
        // adds the loading footer after them.
        comments.addItems(List.of(comment(null, 1), comment("1", null)));
        comments.startLoading();
        // An id that no row has gives -1, even with the footer and the id-less advert in the way.
        assertEquals(-1, comments.findItem("2"));
        comments.changeComment(edited);
        assertEquals(edited, comments.getComment(1));

        // A header from addPost, one comment and an empty spacer; the lookup and a change for the
        // unknown id "2" must pass over all of them without failing.
        PostRecyclerAdapter posts = new PostRecyclerAdapter(null, null);
        int[] rows = followRows(posts);
        posts.addPost(new Topic());
        posts.addComments(List.of(comment("1", null)));
        posts.addEmpty();
        assertEquals(-1, posts.findItem("2"));
        posts.changeComment(comment("2", null));
        // A second addPost drops the earlier rows; the count check shows the removals were
        // announced.
        posts.addPost(new Topic());
        assertEquals(posts.getItemCount(), rows[0]);

        TopicRecyclerAdapter topic = new TopicRecyclerAdapter(null, null, null);
        rows = followRows(topic);
        topic.setTopic(new Topic());
        topic.addComments(List.of(comment(null, null), comment("1", null)));
        topic.changeComment(edited);
        // Position 3 holds comment "1", after the rows setTopic adds and the id-less comment at
        // position 2.
        assertEquals(edited, topic.getComment(3));
        // Replacing the topic must announce the rows it drops, or rows[0] would stay above
        // getItemCount.
        topic.setTopic(new Topic());
        assertEquals(topic.getItemCount(), rows[0]);
    }

    @Test
    public void commentWithAPhotoIsUploaded() throws Exception {
        loginAs("ivan", "ivanpass");
        // The gallery pick needs storage permission granted to the application first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MediaPipelineTest.STORAGE);
        ForumServer.Topic topic = server.topicByTitle("Смешная картинка");
        PostActivity post = openTopic(server, topic.title);
        int before = topic.comments.size();

        click(post.findViewById(R.id.commentView).findViewById(R.id.commentAttach));
        MediaPipelineTest.pick(post, R.id.button2);
        // The picture is answered as a PNG, yet the stub receives image/jpeg, so the cropped photo
        // is sent as JPEG.
        MediaPipelineTest.answerGallery(post, MediaPipelineTest.appFile("cat.png", MediaPipelineTest.photo()));
        MediaPipelineTest.crop(post);
        ((EditText) post.findViewById(R.id.commentField)).setText("Вот фото");
        click(post.findViewById(R.id.commentSend));
        waitFor(() -> topic.comments.size() == before + 1);
        assertEquals("image/jpeg", topic.comments.get(before).attach.get(0).type);
        RecyclerView list = post.findViewById(R.id.recycle);
        waitFor(() -> texts(list).contains("Вот фото"));
        RecyclerView attaches = post.findViewById(R.id.attachRecycle);
        // After the send, the attachment strip is emptied.
        assertEquals(0, attaches.getAdapter().getItemCount());

        // after a send, a new picture can still be taken off by its cross
        click(post.findViewById(R.id.commentView).findViewById(R.id.commentAttach));
        MediaPipelineTest.pick(post, R.id.button2);
        MediaPipelineTest.answerGallery(post, MediaPipelineTest.appFile("dog.png", MediaPipelineTest.photo()));
        MediaPipelineTest.crop(post);
        // The new picture's holder has to be laid out before its delete cross can be clicked.
        waitFor(() -> attaches.findViewHolderForAdapterPosition(0) != null);
        click(attaches.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete));
        assertEquals(0, attaches.getAdapter().getItemCount());
    }

    /** The message of the dialog shown last. */
    static String dialogMessage() {
        // android.R.id.message is the standard message view of an AlertDialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void guestsAndUnconfirmedAccountsGetTheirDialogs() throws Exception {
        // No loginAs call, so the first send is made as a guest.
        ForumServer.Topic topic = server.topicByTitle("Добро пожаловать на форум");
        int before = topic.comments.size();
        PostActivity post = openTopic(server, topic.title);
        click(post.findViewById(R.id.commentSend));
        // A guest gets the sign-in warning instead of a request.
        assertEquals(post.getString(R.string.message_auth_comment_warning), dialogMessage());

        // Per the test name, petr is an account that is not yet confirmed: it gets the validation
        // warning, and the stub's count stays at before.
        loginAs("petr", "petrpass");
        ((EditText) post.findViewById(R.id.commentField)).setText("Привет");
        click(post.findViewById(R.id.commentSend));
        assertEquals(post.getString(R.string.message_validate_comment_warning), dialogMessage());
        assertEquals(before, topic.comments.size());
    }

    /** The comment row showing text: its menu button, then the menu item labelled item. */
    static void commentMenu(PostActivity post, String text, String item) {
        // The loop keeps overwriting row, so the last visible child whose texts contain text is
        // used; assertNotNull names the missing text when none does.
        RecyclerView list = post.findViewById(R.id.recycle);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) row = list.getChildAt(i);
        assertNotNull(text, row);
        click(row.findViewById(R.id.actionComment));
        // The action button opens an AlertDialog whose items are plain labels, matched here by
        // equality; a label that matches nothing clicks nothing.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (item.equals(menu.getAdapter().getItem(i))) menu.performItemClick(null, i, i);
        // Idling the main looper runs whatever the menu click posted before the caller checks the
        // screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void quotedCommentGoesOutAsTheReply() throws Exception {
        loginAs("ivan", "ivanpass");
        ForumServer.Topic topic = server.topicByTitle("Добро пожаловать на форум");
        PostActivity post = openTopic(server, topic.title);
        View quote = post.findViewById(R.id.quoteView);

        commentMenu(post, "Комментарий номер 1", "Цитировать");
        assertEquals(View.VISIBLE, quote.getVisibility());
        // The quote header names the quoted comment's author.
        assertEquals("maria", text(post, R.id.quoteName));
        click(post.findViewById(R.id.removeQuoteBtn));
        assertEquals(View.GONE, quote.getVisibility());

        int before = topic.comments.size();
        commentMenu(post, "Комментарий номер 1", "Цитировать");
        ((EditText) post.findViewById(R.id.commentField)).setText("Ответ Марии");
        click(post.findViewById(R.id.commentSend));
        waitFor(() -> topic.comments.size() == before + 1);
        // The reply's replyTo is the id of comments.get(0), the comment shown as "Комментарий
        // номер 1".
        assertEquals(topic.comments.get(0).id, (int) topic.comments.get(before).replyTo);
        // Sending a reply hides the quote again.
        assertEquals(View.GONE, quote.getVisibility());
        RecyclerView list = post.findViewById(R.id.recycle);
        // The new row shows the quoted text first and ends with the reply.
        waitFor(() -> texts(list).stream().anyMatch(t -> t.contains("Комментарий номер 1") && t.endsWith("Ответ Марии")));
    }

    @Test
    public void ownCommentIsEditedWithItsAttachmentRemoved() throws Exception {
        loginAs("ivan", "ivanpass");
        ForumServer.Topic topic = server.topicByTitle("Добро пожаловать на форум");
        ForumServer.Post own = topic.comments.get(1);
        RequestBody png = RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3});
        // A three-byte PNG is attached through the API before the topic opens, so the editor
        // starts with a photo that the test can take off.
        App.getApi().updateComment(String.valueOf(own.id), own.text,
                MultipartBody.Part.createFormData("FILE_UPLOAD[0]", "a.png", png)).execute();
        PostActivity post = openTopic(server, topic.title);

        commentMenu(post, "Комментарий номер 2", "Редактировать");
        // Robolectric only records activities started for result, so the editor is built by hand
        // from the recorded intent.
        Intent started = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(EditCommentActivity.class.getName(), started.getComponent().getClassName());
        EditCommentActivity edit = Robolectric.buildActivity(EditCommentActivity.class, started).setup().get();
        waitFor(() -> text(edit, R.id.message).equals("Комментарий номер 2"));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.photo).getVisibility());
        click(edit.findViewById(R.id.photoControl));
        ((EditText) edit.findViewById(R.id.message)).setText("Исправленный комментарий");
        // In the editor, searchBtn is the button that sends the edit.
        click(edit.findViewById(R.id.searchBtn));
        waitFor(edit::isFinishing);

        assertEquals("Исправленный комментарий", own.text);
        assertTrue(own.attach.isEmpty());
        // The editor's result is handed back to the topic, which has to show the new text.
        shadowOf(post).receiveResult(started, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        RecyclerView list = post.findViewById(R.id.recycle);
        waitFor(() -> texts(list).contains("Исправленный комментарий"));
    }

    /** A photo handed over by its uri and a gif by its path go out with their types. */
    @Test
    public void ownCommentTakesAPhotoByUriAndAGifByPath() throws Exception {
        loginAs("ivan", "ivanpass");
        ForumServer.Topic topic = server.topicByTitle("Добро пожаловать на форум");
        ForumServer.Post own = topic.comments.get(1);
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dog.gif");
        // A 30x20 GIF is written into the app cache so that its path can be passed directly.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "gif", gif);
        PostActivity post = openTopic(server, topic.title);
        // Each pass opens the editor again; the PNG goes in as a File through setPhoto, the GIF by
        // path through openCropView.
        for (String type : new String[]{"image/png", "image/gif"}) {
            commentMenu(post, "Комментарий номер 2", "Редактировать");
            EditCommentActivity edit = Robolectric.buildActivity(EditCommentActivity.class, shadowOf(post).getNextStartedActivityForResult().intent).setup().get();
            waitFor(() -> text(edit, R.id.message).equals("Комментарий номер 2"));
            EditCommentPresenter presenter = (EditCommentPresenter) field(edit, "presenter");
            if (type.equals("image/png")) presenter.setPhoto(MediaPipelineTest.appFile("cat.png", MediaPipelineTest.photo()));
            else presenter.openCropView(gif.getPath());
            click(edit.findViewById(R.id.searchBtn));
            waitFor(edit::isFinishing);
            // The type is read from the last attachment the stub holds for the comment after each
            // send.
            assertEquals(type, own.attach.get(own.attach.size() - 1).type);
        }
    }

    /** A field the screens keep to themselves, for inputs no screen path hands over. */
    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not at its superclasses, and
        // throws NoSuchFieldException when the name is absent.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Own comments are deleted; the next page after deletes still starts after the last one shown. */
    @Test
    public void ownCommentIsDeleted() throws Exception {
        loginAs("ivan", "ivanpass");
        ForumServer.Topic topic = server.topicByTitle("Добро пожаловать на форум");
        // Indices 1 and 3 are the comments shown as "номер 2" and "номер 4".
        ForumServer.Post own = topic.comments.get(1), other = topic.comments.get(3);
        PostActivity post = openTopic(server, topic.title);

        commentMenu(post, "Комментарий номер 2", "Удалить");
        waitFor(() -> !topic.comments.contains(own));
        RecyclerView list = post.findViewById(R.id.recycle);
        waitFor(() -> !texts(list).contains("Комментарий номер 2"));
        // Deleting one row leaves its neighbour in place.
        assertTrue(texts(list).contains("Комментарий номер 3"));
        commentMenu(post, "Комментарий номер 4", "Удалить");
        waitFor(() -> !topic.comments.contains(other) && !texts(list).contains("Комментарий номер 4"));

        click(list.findViewById(R.id.load));
        // After the two deletes, the next page must still reach "Комментарий номер 11".
        waitFor(() -> texts(list).contains("Комментарий номер 11"));
    }

    @Test
    public void loadFromTheStartRowReloadsTheFirstPage() {
        ForumServer.Topic topic = server.topicByTitle("Добро пожаловать на форум");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("id", String.valueOf(topic.id))
                .putExtra("postID", String.valueOf(topic.comments.get(15).id));
        PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        RecyclerView list = post.findViewById(R.id.recycle);
        waitFor(() -> texts(list).contains("Комментарий номер 15"));
        // texts is matched element by element, so "Комментарий номер 15" does not count as "номер
        // 1".
        assertFalse(texts(list).contains("Комментарий номер 1"));

        click(list.findViewById(R.id.loadStartComments));
        waitFor(() -> texts(list).contains("Комментарий номер 1"));
        // Once the first page is back, the load-from-start row is gone.
        assertNull(list.findViewById(R.id.loadStartComments));
    }
}
