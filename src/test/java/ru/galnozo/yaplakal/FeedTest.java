/*
 * Robolectric tests of the main feeds against the stub server: each test switches feeds through
 * bottom-bar and drawer buttons, then waits for an exact list of titles. The row helpers read only
 * laid-out children of a RecyclerView that have a postTitle view, and find a row by its exact
 * title. FilterActivity and CategoryActivity are started for result, so each is built by hand from
 * the recorded intent and its result is fed back with receiveResult. Stub data is changed under
 * the server's lock, and pageSize is made small to force paging.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.galnozo.yaplakal.adapters.CategoryRecyclerAdapter;
import ru.galnozo.yaplakal.adapters.FeedRecyclerViewAdapter;
import ru.galnozo.yaplakal.fragments.FeedFragment;
import ru.galnozo.yaplakal.models.Category;
import ru.galnozo.yaplakal.utils.TimeUtil;
import ru.galnozo.yaplakal.views.CategoryActivity;
import ru.galnozo.yaplakal.views.FilterActivity;
import ru.galnozo.yaplakal.views.MainActivity;
import ru.galnozo.yaplakal.views.PostActivity;
import ru.galnozo.yaplakal.views.SearchActivity;

/** The feeds, top with its filter, archive, categories and search. */
@Config(qualifiers = "w400dp-h3000dp")
public class FeedTest extends ForumTestBase {

    /** The feed rows on screen, top down. */
    static List<View> rows(Activity a, int listId) {
        // A missing list gives an empty result; rows without a postTitle, such as footers, are
        // skipped. Only laid-out children count, which is why the screens are configured tall.
        RecyclerView list = a.findViewById(listId);
        List<View> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.postTitle) != null) out.add(list.getChildAt(i));
        return out;
    }

    static String field(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> titles(Activity a, int listId) {
        return rows(a, listId).stream().map(r -> field(r, R.id.postTitle)).collect(Collectors.toList());
    }

    static List<String> titles(Activity a) {
        return titles(a, R.id.recycle);
    }

    static View row(Activity a, String title) {
        // The first row whose title is exactly equal, or null when none is.
        return rows(a, R.id.recycle).stream().filter(r -> field(r, R.id.postTitle).equals(title)).findFirst().orElse(null);
    }

    static String rankOf(Activity a, String title) {
        View row = row(a, title);
        return row == null ? null : field(row, R.id.postRank);
    }

    static void waitForTitles(Activity a, String... expected) {
        // Comparing whole lists checks the order and also that there are no extra rows.
        waitFor(() -> titles(a).equals(List.of(expected)));
    }

    @Test
    public void feedsFromBottomBarAndDrawer() throws Exception {
        loginAs("ivan", "ivanpass");
        int old = server.topicByTitle("Старая шутка").id;
        // After this comment by ivan, the active-topics feed lists "Старая шутка" first.
        App.getApi().sendComment(String.valueOf(old), "Всё ещё смешно", null).execute();
        App.updateUser(null); // a new start: the session is restored from the cookie
        MainActivity main = startMain();
        waitForTitles(main, "Добро пожаловать на форум", "Смешная картинка", "Клип дня", "Закрытая тема", "Старая шутка");
        View first = row(main, "Добро пожаловать на форум");
        assertEquals("ivan", field(first, R.id.auchorName));
        // The rank shows 2 on a gray background, checked by the drawable's resource id.
        assertEquals("2", field(first, R.id.postRank));
        assertEquals(R.drawable.raiting_background_gray, shadowOf(first.findViewById(R.id.postRank).getBackground()).getCreatedFromResId());

        click(main.findViewById(R.id.activePostDrawerBtn));
        waitForTitles(main, "Старая шутка", "Добро пожаловать на форум", "Смешная картинка", "Клип дня", "Закрытая тема");
        click(main.findViewById(R.id.favoriteDrawerBtn));
        waitForTitles(main, "Смешная картинка");
        click(main.findViewById(R.id.incubatorBtn));
        waitForTitles(main, "Первая тема в инкубаторе");
        assertEquals("Инкубатор", text(main, R.id.toolbarTxt));
        click(main.findViewById(R.id.mainBtn));
        waitForTitles(main, "Добро пожаловать на форум", "Смешная картинка", "Клип дня", "Закрытая тема", "Старая шутка");

        // pull to refresh shows what changed on the server meanwhile
        App.getApi().voite(server.topicByTitle("Добро пожаловать на форум").first.id + "", "1").execute();
        ((FeedFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentContainer)).onRefresh();
        waitFor(() -> "3".equals(rankOf(main, "Добро пожаловать на форум")));

        row(main, "Добро пожаловать на форум").performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PostActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(String.valueOf(server.topicByTitle("Добро пожаловать на форум").id), started.intent.getStringExtra("id"));
        // A feed row starts PostActivity for result with request code 15 and the topic id as a
        // string extra.
        assertEquals(15, started.requestCode);
    }

    /** Media with no resolution given: a video card is shown 16:9; a picture card that held a
     *  sized picture is sized by its layout again. */
    @Test
    public void mediaWithoutAResolution() throws Exception {
        loginAs("ivan", "ivanpass");
        App.updateUser(null);
        // The stub's data is changed under its own lock, the lock the stub also holds while it
        // answers.
        synchronized (server) {
            server.topicByTitle("Клип дня").first.attach.get(0).res = null;
        }
        MainActivity main = startMain();
        View video = row(main, "Клип дня").findViewById(R.id.video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // Height over width must be 9/16 within 0.01: for example, width 360 gives height 202.5.
        assertEquals(9 / 16f, (float) video.getLayoutParams().height / video.getLayoutParams().width, 0.01f);

        click(main.findViewById(R.id.favoriteDrawerBtn));
        waitForTitles(main, "Смешная картинка");
        View picture = row(main, "Смешная картинка").findViewById(R.id.postImage);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // With a resolution known, the picture's width was set from it.
        assertNotEquals(ViewGroup.LayoutParams.MATCH_PARENT, picture.getLayoutParams().width);
        synchronized (server) {
            server.topicByTitle("Смешная картинка").first.attach.get(0).res = null;
        }
        ((FeedFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentContainer)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        waitForTitles(main, "Смешная картинка");
        ViewGroup.LayoutParams sized = row(main, "Смешная картинка").findViewById(R.id.postImage).getLayoutParams();
        // With the resolution gone, a refresh puts the card back to MATCH_PARENT by WRAP_CONTENT
        // instead of keeping the earlier size.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, sized.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, sized.height);
    }

    @Test
    public void refreshWhileTheNextPageLoadsShowsEachTopicOnceInOrder() throws Exception {
        // At two per page, the five topics arrive over three pages.
        server.pageSize = 2;
        MainActivity main = startMain();
        // The lambda tells the shared helper when the feed adapter is still loading.
        refreshWhileTheNextPageLoads(main, R.id.activePostDrawerBtn, rows -> ((FeedRecyclerViewAdapter) rows).isLoading());
        waitForTitles(main, "Добро пожаловать на форум", "Смешная картинка", "Клип дня", "Закрытая тема", "Старая шутка");
    }

    /** An empty first page shows the panel. Paging asks on as the user scrolls, until the server
     *  gives back the offset it was sent; after that a scroll sends nothing. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pagingEndsOnARepeatedOffsetAndAnEmptyFeedShowsThePanel() throws Exception {
        // maria has no favourites, so that feed's first page is empty.
        loginAs("maria", "mariapass");
        App.updateUser(null);
        server.pageSize = 2;
        MainActivity main = startMain();
        click(main.findViewById(R.id.favoriteDrawerBtn));
        waitFor(() -> main.findViewById(R.id.errorPlace).getVisibility() == View.VISIBLE);
        assertEquals("Здесь пока нет постов", text(main, R.id.errorTxt));
        // The list itself is hidden while the panel is showing.
        assertEquals(View.GONE, main.findViewById(R.id.recycle).getVisibility());

        click(main.findViewById(R.id.mainBtn));
        waitFor(() -> !titles(main).isEmpty());
        RecyclerView list = main.findViewById(R.id.recycle);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Each poll scrolls a little further, until all five topics are held and the view type at
        // the last position is 0.
        waitFor(() -> {
            list.scrollBy(0, 300);
            return adapter.getItemCount() == 5 && adapter.getItemViewType(4) == 0;
        });
        list.scrollBy(0, -1);
        waitFor(() -> adapter.getItemCount() == 5);
        // The server is stopped before the final scroll.
        server.stop();
        list.scrollBy(0, -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, adapter.getItemCount());
        // With the server stopped, a request would end in an error toast; no toast and an
        // unchanged count of 5 show the scroll sent nothing.
        assertNull(ShadowToast.getLatestToast());
    }

    /** Top from the drawer: the sort and period picked in FilterActivity choose and order the rows. */
    @Test
    public void topPostsWithTheFilterApplied() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.topPostDrawerBtn));
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // FilterActivity is started with request code 221.
        assertEquals(221, started.requestCode);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, started.intent).setup().get();
        click(filter.findViewById(R.id.sort_watch));
        click(filter.findViewById(R.id.sort_month));
        click(filter.findViewById(R.id.searchBtn));
        assertTrue(filter.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // views in the last month: 300, 120, 80, 45; the year-old topic is left out
        waitForTitles(main, "Закрытая тема", "Добро пожаловать на форум", "Смешная картинка", "Клип дня");
        assertEquals("Лучшие посты", text(main, R.id.toolbarTxt));
    }

    /** A category picked in CategoryActivity opens its feed; the filter then sorts inside it. */
    @Test
    public void pickACategoryBrowseItAndFilterInside() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.categoryBtn));
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // CategoryActivity is started with request code 234.
        assertEquals(234, started.requestCode);
        CategoryActivity cats = Robolectric.buildActivity(CategoryActivity.class, started.intent).setup().get();
        RecyclerView list = cats.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("Объявления"));
        // Group names and category names appear as rows of one list.
        assertEquals(List.of("Общее", "Новости", "Юмор", "Видео", "Хаос", "Инкубатор", "Разное", "Объявления"), texts(list));
        // a further page that goes on with the last group
        Category more = new Category();
        more.setGroupName("Разное");
        more.setCatName("Правила");
        ((CategoryRecyclerAdapter) list.getAdapter()).addItems(new ArrayList<>(List.of(more)));
        shadowOf(Looper.getMainLooper()).idle();
        // Because the added category goes on with the last group, only "Правила" is appended and
        // no second "Разное" row appears.
        assertEquals(List.of("Общее", "Новости", "Юмор", "Видео", "Хаос", "Инкубатор", "Разное", "Объявления", "Правила"), texts(list));
        // Child 2 is the "Юмор" row.
        list.getChildAt(2).performClick();
        shadowOf(main).receiveResult(started.intent, shadowOf(cats).getResultCode(), shadowOf(cats).getResultIntent());
        waitForTitles(main, "Смешная картинка", "Старая шутка");
        assertEquals("Юмор", text(main, R.id.toolbarTxt));

        click(main.findViewById(R.id.searchBtn));
        started = shadowOf(main).getNextStartedActivityForResult();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, started.intent).setup().get();
        click(filter.findViewById(R.id.sort_watch));
        click(filter.findViewById(R.id.sort_all));
        click(filter.findViewById(R.id.searchBtn));
        shadowOf(main).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // All-time views order the category's two topics the other way round, and the toolbar
        // keeps the category name.
        waitForTitles(main, "Старая шутка", "Смешная картинка");
        assertEquals("Юмор", text(main, R.id.toolbarTxt));
    }

    @Test
    public void archiveOfAPickedDay() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.archiveDrawerBtn));
        // The archive row may not exist until the archive feed is on screen, hence the null check.
        waitFor(() -> main.findViewById(R.id.archiveLayout) != null && main.findViewById(R.id.archiveLayout).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.archiveLayout));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(server.topicByTitle("Старая шутка").first.added);
        // Both Calendar and DatePickerDialog count months from 0, so the fields go in as read.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForTitles(main, "Старая шутка");
        // The date label shows the picked day formatted by TimeUtil.getDay.
        assertEquals(TimeUtil.getDay(day.getTime()), text(main, R.id.dateTxt));
    }

    /** Search from the drawer: the first page, then the next one by the search id. */
    @Test
    public void searchPostsWithTheNextPage() {
        // With two results per page, the four matches need the next page, asked for by the search
        // id.
        server.pageSize = 2;
        MainActivity main = startMain();
        click(main.findViewById(R.id.searchDrawerBtn));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("ая", true);
        waitFor(() -> titles(search, R.id.searchResult).equals(
                List.of("Смешная картинка", "Закрытая тема", "Первая тема в инкубаторе", "Старая шутка")));
    }

    /** A new query while the last one's answer is still on its way lists the new query's rows only. */
    @Test
    public void newQueryWhileTheLastOneLoads() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchView field = search.findViewById(R.id.searchView);
        // While the test holds the lock, the first query stays unanswered, so its answer arrives
        // only after the second query is sent.
        synchronized (server) { // the stub answers nothing while the test holds it
            field.setQuery("картинка", true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ProfileTest.waitForQueuedAnswer();
        field.setQuery("шутка", true);
        waitFor(() -> titles(search, R.id.searchResult).contains("Старая шутка"));
        // Only the second query's row is listed; "Смешная картинка", which matches the first
        // query, must not appear.
        assertEquals(List.of("Старая шутка"), titles(search, R.id.searchResult));
    }

    /** A search that cannot reach the server says so and leaves no loading row. */
    @Test
    public void searchFailureEndsLoading() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The server is stopped after the screen is up, so the query itself fails.
        server.stop();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("тем", true);
        waitFor(() -> "Ошибка загрузки".equals(ShadowToast.getTextOfLatestToast()));
        // Zero items means that no loading row is left after the failure.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.searchResult)).getAdapter().getItemCount());
    }
}
