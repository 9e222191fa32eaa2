/*
 * Checks the users list in MainActivity and the user-search activity against the stub server.
 * Users are registered over HTTP, the list is paged by scrolling, filtered by a SearchView query
 * and opened into profile or chat screens. Paging depends on the server's pageSize and on
 * scrolling, which scrollToTheEnd repeats until the item count stops changing; names reads back
 * the shown user names. The chat test passes results between activities by hand with
 * receiveResult.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import forumstub.ForumServer;
import ru.galnozo.yaplakal.adapters.UsersRecyclerAdapter;
import ru.galnozo.yaplakal.models.Profile;
import ru.galnozo.yaplakal.views.ChatActivity;
import ru.galnozo.yaplakal.views.MainActivity;
import ru.galnozo.yaplakal.views.ProfileActivity;
import ru.galnozo.yaplakal.views.UsersSearchDialogActivity;

/** Starting a dialog with a user found by search; browsing and searching users. */
public class UsersTest extends ForumTestBase {

    /** Someone registers, through the server's API. */
    static void register(ForumServer server, String name) throws IOException {
        // The password is the name plus "pass", the same pattern the logins here use;
        // getInputStream sends the request and throws an IOException on an error status, so a
        // failed registration fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "action/register?name=" + name
                + "&password=" + name + "pass&email=" + name + "@mail.example&agree=1").openConnection();
        c.getInputStream().close();
    }

    /** Scrolls up and down to the last row, as a reader does, until no more rows come. */
    static void scrollToTheEnd(RecyclerView list) {
        // Stops after three rounds in a row with an unchanged count, or after twelve rounds. With
        // counts 3, 5, 7, 7, 7, 7 the stable counter goes 0, 0, 0, 1, 2, 3 and the loop ends after
        // round six.
        for (int stable = 0, last = -1, rounds = 0; stable < 3 && rounds++ < 12; ) {
            int n = list.getAdapter().getItemCount();
            stable = n == last ? stable + 1 : 0;
            last = n;
            // Each round visits the top row and the last row, settling 200 ms at each, so the list
            // can ask for its next page.
            for (int to : new int[]{0, n - 1}) {
                list.scrollToPosition(to);
                settle(200);
            }
        }
    }

    /** Lets the looper and the network run for a while. */
    static void settle(long millis) {
        // A wall-clock deadline; waitFor only keeps things running until it passes.
        long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycle);
    }

    @Test
    public void usersAreBrowsedPageByPageSearchedAndOpened() throws Exception {
        // Two users per page; the three existing users plus the four registered make 7 rows once
        // every page is in.
        server.pageSize = 2;
        for (String name : List.of("marat", "marina", "oleg", "olga")) register(server, name);
        MainActivity main = startMainAs("ivan", "ivanpass");
        click(main.findViewById(R.id.usersDrawerBtn));
        assertEquals(main.getString(R.string.users_string), text(main, R.id.toolbarTxt));
        waitFor(() -> texts(list(main)).contains("maria"));
        scrollToTheEnd(list(main));
        assertEquals(7, list(main).getAdapter().getItemCount());
        assertTrue(texts(list(main)).contains("olga"));

        ((SearchView) main.findViewById(R.id.searchView)).setQuery("mar", false);
        waitFor(() -> names(list(main)).contains("maria") && !names(list(main)).contains("ivan"));
        scrollToTheEnd(list(main));
        // "mar" must leave exactly maria, marat and marina, in this order.
        assertEquals(List.of("maria", "marat", "marina"), names(list(main)));

        list(main).getChildAt(0).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping a row starts ProfileActivity with that user's id as a string extra.
        assertEquals(String.valueOf(server.user("maria").id), profile.getStringExtra("id"));

        // a loading row cleared away still lets the next page be asked for
        UsersRecyclerAdapter users = (UsersRecyclerAdapter) list(main).getAdapter();
        // startLoading, clearList and endLoading, called in this order, must leave the adapter not
        // loading.
        users.startLoading();
        users.clearList();
        users.endLoading();
        assertFalse(users.isLoading());
    }

    @Test
    public void refreshWhileTheNextPageLoadsListsEachUserOnceAndLeavingDropsTheLoad() throws Exception {
        server.pageSize = 2;
        MainActivity main = startMainAs("ivan", "ivanpass");
        // The predicate reads the adapter's own loading flag; after scrolling, each user appears
        // once and a count of 3 shows no extra row is left.
        SwipeRefreshLayout.OnRefreshListener users = refreshWhileTheNextPageLoads(main, R.id.usersDrawerBtn, rows -> ((UsersRecyclerAdapter) rows).isLoading());
        scrollToTheEnd(list(main));
        assertEquals(List.of("ivan", "maria", "petr"), names(list(main)));
        assertEquals(3, list(main).getAdapter().getItemCount());

        leaveWhileARefreshFails(main, users);
    }

    /** The user names the rows show. */
    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.username);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    @Test
    public void pencilInMailPicksAUserAndOpensAChatWithThem() throws Exception {
        MainActivity main = startMainAs("ivan", "ivanpass");
        click(main.findViewById(R.id.mailBtn));
        click(main.findViewById(R.id.searchBtn));
        // The pencil starts the search activity for a result; the test builds that activity from
        // the Intent itself and later hands its result back with receiveResult.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        UsersSearchDialogActivity search = Robolectric.buildActivity(UsersSearchDialogActivity.class, started).setup().get();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("pet", true);
        // Waits for exactly one row, petr; tapping it picks him and finishes the search.
        waitFor(() -> names(list(search)).equals(List.of("petr")));
        list(search).getChildAt(0).performClick();
        assertTrue(search.isFinishing());

        shadowOf(main).receiveResult(started, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // MainActivity answers by starting ChatActivity for a result, with the picked Profile as a
        // parcelable extra.
        Intent chatIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("petr", ((Profile) chatIntent.getParcelableExtra("profile")).getName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        waitFor(() -> "petr".equals(text(chat, R.id.toolbarTxt)) && !chat.isFinishing());
        ((EditText) chat.findViewById(R.id.messageFiled)).setText("Привет, Пётр");
        click(chat.findViewById(R.id.messageSend));
        waitFor(() -> texts(list(chat)).contains("Привет, Пётр"));
        // The sent text must also be the first message the server holds between ivan and petr.
        assertEquals("Привет, Пётр", server.messagesBetween("ivan", "petr").get(0).text);
    }

    @Test
    public void aSubmittedQueryUnderThreeLettersListsEveryone() throws Exception {
        loginAs("ivan", "ivanpass");
        UsersSearchDialogActivity search = Robolectric.buildActivity(UsersSearchDialogActivity.class).setup().get();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("iv", true);
        settle(1000);
        assertEquals(List.of("ivan", "maria", "petr"), names(list(search)));
    }
}
