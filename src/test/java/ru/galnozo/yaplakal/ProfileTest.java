/*
 * Robolectric tests for ProfileActivity: another user's data and the chat it opens, the lists of
 * their topics, comments and rated comments, the cover photo, paging with a refresh, and editing
 * one's own profile. Tests change user fields on the stub server before the profile loads, then
 * read what the screen shows. openProfile and follow build each next activity from the intent the
 * previous one started, and wait on its asynchronous load before any check.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.stream.IntStream;

import forumstub.ForumServer;
import ru.galnozo.yaplakal.adapters.CommentProfileAdapter;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.models.Profile;
import ru.galnozo.yaplakal.views.AttachFullActivity;
import ru.galnozo.yaplakal.views.ChatActivity;
import ru.galnozo.yaplakal.views.MainActivity;
import ru.galnozo.yaplakal.views.MessagesActivity;
import ru.galnozo.yaplakal.views.ProfileActivity;
import ru.galnozo.yaplakal.views.RaitingActivity;
import ru.galnozo.yaplakal.views.SettingsActivity;
import ru.galnozo.yaplakal.views.UserPostsActivity;

/** A user's profile, and what opens from it. */
public class ProfileTest extends ForumTestBase {

    /** The profile as a users list row opens it. */
    static ProfileActivity openProfile(ForumServer.User user) {
        // Extras name and id, the way a users list row starts the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("name", user.name).putExtra("id", String.valueOf(user.id));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // The root view turning visible is waited on as the sign that the profile has loaded.
        waitFor(() -> profile.findViewById(R.id.rootView).getVisibility() == View.VISIBLE);
        return profile;
    }

    /** Starts what the button starts and waits until its list shows the text. */
    static <T extends Activity> T follow(Activity from, int button, Class<T> type, String shown) {
        click(from.findViewById(button));
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails unless the button started the expected activity class.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T to = Robolectric.buildActivity(type, next).setup().get();
        // Every list screen reached this way shows its rows in R.id.recycle.
        waitFor(() -> texts(to.findViewById(R.id.recycle)).contains(shown));
        return to;
    }

    @Test
    public void anotherUsersProfileShowsTheirDataAndWritesToThem() throws Exception {
        loginAs("ivan", "ivanpass");
        ForumServer.User maria = server.user("maria");
        // Set on the stub before opening, so the screen must show them: "2" maps to the female
        // label, and the unset birthday to the not-presented text.
        maria.sex = "2";
        maria.place = "Казань";
        maria.status = "Шучу";
        ProfileActivity profile = openProfile(maria);

        assertEquals("maria", text(profile, R.id.toolbarTxt));
        assertEquals(profile.getString(R.string.female), text(profile, R.id.sex));
        assertEquals(profile.getString(R.string.not_presented), text(profile, R.id.birthday));
        assertEquals("Казань", text(profile, R.id.location));
        assertEquals("Шучу", text(profile, R.id.status));
        // The expected number is maria's comments over topics 1 to 6, counted from the stub's own
        // data.
        long comments = IntStream.rangeClosed(1, 6).mapToLong(t -> server.topic(t).comments.stream().filter(p -> p.author == maria.id).count()).sum();
        assertEquals(String.valueOf(comments), text(profile, R.id.messageCount));
        // Another user's profile hides the edit button and, without a photo url, the photos button
        // too.
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.redactBtn).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.photos).getVisibility());

        click(profile.findViewById(R.id.send));
        Intent write = shadowOf(profile).getNextStartedActivity();
        // The chat receives the whole Profile as a parcelable extra.
        assertEquals("maria", ((Profile) write.getParcelableExtra("profile")).getName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, write).setup().get();
        waitFor(() -> texts(chat.findViewById(R.id.recycle)).contains("Посмотри мою новую тему"));
        // Tapping the avatar in the chat toolbar closes the chat.
        click(chat.findViewById(R.id.avatarToolbarImg));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void profileLeadsToTheirPostsCommentsRatedCommentsAndCoverPhoto() throws Exception {
        loginAs("ivan", "ivanpass");
        ForumServer.User maria = server.user("maria");
        // With a photo url set, the photos button appears.
        maria.photoUrl = server.url() + "files/picture.png";
        ProfileActivity profile = openProfile(maria);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.photos).getVisibility());

        UserPostsActivity posts = follow(profile, R.id.posts, UserPostsActivity.class, "Смешная картинка");
        assertEquals("maria", text(posts, R.id.toolbarTxt));
        // A topic by another author is absent from her list.
        assertFalse(texts(posts.findViewById(R.id.recycle)).contains("Клип дня"));

        // her comments newest first, then by rank: one vote lifts her first comment to the top
        MessagesActivity comments = follow(profile, R.id.messages, MessagesActivity.class, "Комментарий номер 15");
        assertEquals("Комментарий номер 15", texts(comments.findViewById(R.id.recycle)).get(4));
        RaitingActivity rated = follow(profile, R.id.raiting, RaitingActivity.class, "Комментарий номер 1");
        assertEquals(profile.getString(R.string.raiting), text(rated, R.id.toolbarTxt));
        // Same shape as the comments list, with her first comment at the same row in the rating
        // order.
        assertEquals("Комментарий номер 1", texts(rated.findViewById(R.id.recycle)).get(4));

        click(profile.findViewById(R.id.photos));
        Intent photo = shadowOf(profile).getNextStartedActivity();
        assertEquals(AttachFullActivity.class.getName(), photo.getComponent().getClassName());
        // The photo opens full screen as a PostAttach with the photo url; setup below must start
        // that screen without throwing.
        assertEquals(maria.photoUrl, ((PostAttach) photo.getParcelableExtra("attach")).getUrl());
        Robolectric.buildActivity(AttachFullActivity.class, photo).setup();
    }

    /** Waits, without running them, until an answer is queued for the main thread. */
    static void waitForQueuedAnswer() throws InterruptedException {
        // Polls up to 6000 times at 10 ms, about a minute, while the main looper stays idle, and
        // returns as soon as something is queued, without running it.
        for (int i = 0; i < 6000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
    }

    /** Scrolls the list so that it asks for its next page and, while that page is on its way,
     *  pulls to refresh; waits for the first page of the fresh load and lays it out. */
    private RecyclerView refreshWhileTheNextPageLoads(Activity list) throws InterruptedException {
        RecyclerView rows = list.findViewById(R.id.recycle);
        CommentProfileAdapter adapter = (CommentProfileAdapter) rows.getAdapter();
        // Starts only after the first page has settled, so the scroll below triggers a new
        // next-page request.
        waitFor(() -> !adapter.isLoading());
        synchronized (server) { // the stub answers nothing while the test holds it
            // Scrolling while the stub is locked starts the next-page request, which cannot be
            // answered yet.
            rows.scrollBy(0, 100);
            assertTrue(adapter.isLoading());
            // Runs the scroll's main-thread work now, while the request is still blocked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the lock is released the next-page answer gets queued but is left unrun, so the
        // refresh below starts while that answer is pending.
        waitForQueuedAnswer();
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        waitFor(() -> adapter.getItemCount() >= 3);
        // Advances the main looper by a second so the pending page answer and the fresh first page
        // both run and the rows are laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return rows;
    }

    @Test
    public void refreshWhileTheNextPageLoadsStartsFromTheFirstPage() throws Exception {
        loginAs("ivan", "ivanpass");
        // Three items per page, so the lists have more than one page to ask for.
        server.pageSize = 3;
        ProfileActivity profile = openProfile(server.user("maria"));
        MessagesActivity comments = follow(profile, R.id.messages, MessagesActivity.class, "Комментарий номер 15");
        // After the refresh the fifth row matches a first load, so the older next-page answer did
        // not land on top of the fresh list.
        assertEquals("Комментарий номер 15", texts(refreshWhileTheNextPageLoads(comments)).get(4));
        RaitingActivity rated = follow(profile, R.id.raiting, RaitingActivity.class, "Комментарий номер 1");
        assertEquals("Комментарий номер 1", texts(refreshWhileTheNextPageLoads(rated)).get(4));
    }

    @Test
    public void ownProfileOffersEditInsteadOfWriteAndShowsTheEditedProfile() throws Exception {
        // Logged in as ivan, the profile button opens his own profile.
        MainActivity main = startMainAs("ivan", "ivanpass");
        click(main.findViewById(R.id.openProfileBtn));
        Intent open = shadowOf(main).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        waitFor(() -> profile.findViewById(R.id.rootView).getVisibility() == View.VISIBLE);
        assertEquals("Москва", text(profile, R.id.location));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.redactBtn).getVisibility());
        // His own profile shows the edit button and hides the write button.
        assertEquals(View.GONE, profile.findViewById(R.id.send).getVisibility());

        click(profile.findViewById(R.id.redactBtn));
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), edit.getComponent().getClassName());
        // What the settings screen hands back after saving a new place.
        Profile saved = App.getApi().updateProfile(null, null, "Казань", null, null).execute().body().getProfile().get(0);
        // The screen takes the edited profile from the result's extra and shows its place at once.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("profile", saved));
        assertEquals("Казань", text(profile, R.id.location));
        // The new place is stored on the stub as well.
        assertEquals("Казань", server.user("ivan").place);
    }
}
