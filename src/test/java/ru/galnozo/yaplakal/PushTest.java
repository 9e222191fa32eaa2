/*
 * Drives the app's Firebase messaging service directly under Robolectric. Each test builds a fresh
 * service and hands it a RemoteMessage whose data carries a badge string and a JSON message list.
 * It then reads the posted notifications from the shadow NotificationManager and the broadcasts
 * from the shadow application. Where a tap would lead is checked by unwrapping each notification's
 * PendingIntent. Two further tests follow the main screen's new-mail badge against the stub server
 * and check that a new push token reaches the server.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.galnozo.yaplakal.firebase.YaplakalFirebaseService;
import ru.galnozo.yaplakal.views.ChatActivity;
import ru.galnozo.yaplakal.views.MainActivity;

/** The new-mail badge, push notifications and the push token. */
public class PushTest extends ForumTestBase {

    /**
     * A new service instance per call, created so its onCreate has run; tests keep no instance
     * between pushes.
     */
    static YaplakalFirebaseService service() {
        return Robolectric.buildService(YaplakalFirebaseService.class).create().get();
    }

    /** A push as FCM hands it over: its data holds the badge and the messages as JSON. */
    static RemoteMessage push(String badge, String messages) {
        // "to" only fills the builder's required destination; Map.of rejects null, so badge and
        // messages must both be non-null strings.
        return new RemoteMessage.Builder("to").setData(Map.of("badge", badge, "messages", messages)).build();
    }

    /**
     * Robolectric keeps the Intent a PendingIntent was made from; returning it lets a test see
     * which screen and extras a tap would open.
     */
    static Intent opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void pingShowsTheNewMailBadgeUntilTheMailIsRead() throws Exception {
        // For ivan the badge shows 1 once the start has loaded; reading maria's mail through the
        // app's API is what the test expects to hide it, and both checks poll with waitFor.
        MainActivity main = startMainAs("ivan", "ivanpass");
        waitFor(() -> main.findViewById(R.id.messageBage).getVisibility() == View.VISIBLE);
        assertEquals("1", text(main, R.id.messageBage));
        App.getApi().loadMails(String.valueOf(server.user("maria").id), null).execute();
        waitFor(() -> main.findViewById(R.id.messageBage).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void pushPostsANotificationPerMessageEachOpeningItsOwnChatAndSetsTheLauncherCount() {
        Application app = RuntimeEnvironment.getApplication();
        // a launcher that takes badge counts
        ComponentName launcher = new ComponentName("launcher.example", "launcher.example.Badges");
        // Registers a receiver for the badge-count action in the shadow package manager, so a
        // lookup of receivers for that action finds one.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));

        service().onMessageReceived(push("3", "[{\"id\":\"2\",\"user_name\":\"maria\",\"message\":\"Привет\"},"
                + "{\"id\":\"3\",\"user_name\":\"petr\",\"message\":\"Здравствуй\"}]"));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Two messages give three notifications: the summary under id 0 and one per message under
        // ids 1 and 2.
        assertEquals(3, shadowOf(nm).size());
        Set<String> chats = new HashSet<>();
        for (int id : new int[]{1, 2}) {
            Intent chat = opens(shadowOf(nm).getNotification(id));
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            chats.add(chat.getStringExtra("id") + " " + shadowOf(nm).getNotification(id).extras.getString(Notification.EXTRA_TITLE));
        }
        assertEquals(Set.of("2 maria", "3 petr"), chats);
        Notification summary = shadowOf(nm).getNotification(0);
        // The summary counts the messages in the list, 2 here, while the launcher count checked
        // below takes the push's badge value, 3.
        assertEquals("У вас 2 новых сообщения", summary.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), opens(summary).getComponent().getClassName());
        assertEquals(3, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).findFirst().get().getIntExtra("badge_count", 0));
    }

    @Test
    public void summaryOfOneMessageOpensItsChatAndOfManyTheMailSection() throws Exception {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Here messages is a single JSON object rather than an array, and it still yields one
        // message notification plus the summary: 2 in all.
        service().onMessageReceived(push("1", "{\"id\":\"2\",\"user_name\":\"maria\",\"message\":\"Привет\"}"));
        assertEquals(2, shadowOf(nm).size());
        assertEquals("2", opens(shadowOf(nm).getNotification(0)).getStringExtra("id"));
        service().onMessageReceived(push("1", "[{\"id\":\"3\",\"user_name\":\"petr\",\"message\":\"Здравствуй\"}]"));
        // A second one-message push replaces the summary, which now opens chat 3 instead of 2.
        assertEquals("3", opens(shadowOf(nm).getNotification(0)).getStringExtra("id"));

        loginAs("ivan", "ivanpass");
        App.updateUser(null);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> App.getCurrentUser() != null && !texts(c.get().findViewById(R.id.recycle)).isEmpty());
        service().onMessageReceived(push("2", "[{\"id\":\"2\",\"user_name\":\"maria\",\"message\":\"Привет\"},"
                + "{\"id\":\"2\",\"user_name\":\"maria\",\"message\":\"Ты тут?\"},{\"id\":\"3\",\"user_name\":\"petr\",\"message\":\"Здравствуй\"}]"));
        // Three messages with badge 2: the text follows the message count, 3, and the summary's
        // Intent, delivered to the running MainActivity, switches it to the mail section.
        assertEquals("У вас 3 новых сообщения", shadowOf(nm).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
        c.newIntent(opens(shadowOf(nm).getNotification(0)));
        assertEquals(c.get().getString(R.string.mail_string), text(c.get(), R.id.toolbarTxt));
        waitFor(() -> texts(c.get().findViewById(R.id.recycle)).contains("maria"));
    }

    @Test
    public void newTokenIsSentToTheServer() throws Exception {
        loginAs("ivan", "ivanpass");
        service().onNewToken("token-1");
        // The server's record for ivan is polled until it holds the token passed to onNewToken.
        waitFor(() -> "token-1".equals(server.user("ivan").pushToken));
    }
}
