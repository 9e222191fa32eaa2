/*
 * Drives the dialog list in MainActivity and the chat in ChatActivity against the stub server,
 * acting as ivan. Other users' mail is written straight to the server through sendAs with a
 * session of their own, so ivan's app sees it only by loading or polling. Results between screens
 * are passed by hand: a started intent is taken from the shadow, the next activity is built from
 * it, and its result is handed back with receiveResult. Assertions read both what the lists show,
 * through texts and rowWith, and the server's stored messages and flags. The last test feeds
 * MessageParser three JSON shapes of one mail page.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import forumstub.ForumServer;
import ru.galnozo.yaplakal.adapters.MessageRecyclerAdapter;
import ru.galnozo.yaplakal.fragments.MessagesFragment;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import ru.galnozo.yaplakal.adapters.DialogRecyclerAdapter;
import ru.galnozo.yaplakal.models.Mail;
import ru.galnozo.yaplakal.models.MailResult;
import ru.galnozo.yaplakal.utils.FileUtils;
import ru.galnozo.yaplakal.utils.MessageParser;
import ru.galnozo.yaplakal.views.ChatActivity;
import ru.galnozo.yaplakal.views.MainActivity;

/** The dialog list and the chat. */
public class MailTest extends ForumTestBase {

    /**
     * The id is shared by the dialog list and the chat, so one helper serves both screens.
     */
    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycle);
    }

    /** A button of the latest dialog, of either AlertDialog kind. */
    static Button button(int which) {
        // The latest dialog may be an androidx or a framework AlertDialog, each with its own
        // getButton, so the cast follows the class actually shown.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which);
    }

    /**
     * The stub's numeric user id as a string, the form the chat intent and the mail API take.
     */
    static String id(ForumServer server, String name) {
        return String.valueOf(server.user(name).id);
    }

    /** Another user writes, through the server's API with a session of their own. */
    static void sendAs(ForumServer server, String name, String password, String to, String text) throws IOException {
        // Login answers with a Set-Cookie header; only its first name=value pair, before the first
        // ';', is sent back. Closing the input stream completes the request.
        HttpURLConnection login = (HttpURLConnection) new URL(server.url() + "action/login?name=" + name + "&password=" + password).openConnection();
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        login.getInputStream().close();
        // The text is URL-encoded as UTF-8 since it is Cyrillic; the POST carries that user's
        // cookie, so the mail is theirs and App's own session stays as it was.
        HttpURLConnection send = (HttpURLConnection) new URL(server.url() + "action/mail?user=" + to + "&message=" + URLEncoder.encode(text, "UTF-8")).openConnection();
        send.setRequestMethod("POST");
        send.setRequestProperty("Cookie", cookie);
        send.getInputStream().close();
    }

    /** The chat as a push opens it: by the other user's id. */
    static ChatActivity openChat(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("id", userId);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Returns once at least one row is laid out, so the first page has been shown.
        waitFor(() -> list(chat).getChildCount() > 0);
        return chat;
    }

    /**
     * Searches only laid-out rows and returns the first whose visible texts include text exactly;
     * the error lists everything the list shows.
     */
    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text + " not in " + texts(list));
    }

    @Test
    public void dialogListOpensAChatTakesItsLastMessageAndDeletesTheDialog() throws Exception {
        MainActivity main = startMainAs("ivan", "ivanpass");
        click(main.findViewById(R.id.mailBtn));
        waitFor(() -> texts(list(main)).contains("maria"));
        View row = list(main).getChildAt(0);
        // A row shows name, time, last message and unread count; the time is read from the row
        // itself, since it depends on when the stub wrote the message.
        assertEquals(List.of("maria", texts(row).get(1), "Посмотри мою новую тему", "1"), texts(row));

        row.performClick();
        // Robolectric starts nothing by itself: the chat is built from the intent the row started
        // for result, and its result is handed back by hand later.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        waitFor(() -> texts(list(chat)).contains("Посмотри мою новую тему"));
        // Opening the chat marks every message between the two as read on the server.
        assertTrue(server.messagesBetween("ivan", "maria").stream().allMatch(m -> m.read));
        ((EditText) chat.findViewById(R.id.messageFiled)).setText("До встречи");
        click(chat.findViewById(R.id.messageSend));
        waitFor(() -> texts(list(chat)).contains("До встречи"));
        chat.onBackPressed();
        // The result the chat set on back goes to the list, which must then show the sent text as
        // the dialog's last message.
        shadowOf(main).receiveResult(started, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
        waitFor(() -> texts(list(main)).contains("До встречи"));
        assertEquals(View.INVISIBLE, list(main).getChildAt(0).findViewById(R.id.onlineFlag).getVisibility());

        // A long click asks to delete the dialog; the positive button confirms.
        list(main).getChildAt(0).performLongClick();
        click(button(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> list(main).getAdapter().getItemCount() == 0);
        int ivan = server.user("ivan").id;
        // Deleting hides each message on ivan's side only: his own for the sender, maria's for the
        // recipient.
        assertTrue(server.messagesBetween("ivan", "maria").stream().allMatch(m -> m.from == ivan ? m.hiddenForSender : m.hiddenForRecipient));

        // the chat's answer again, while the list reloads
        ((MessagesFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentContainer)).onRefresh();
        // Delivering the stale chat result again during a reload must not bring the deleted dialog
        // back.
        shadowOf(main).receiveResult(started, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
        waitFor(() -> list(main).getAdapter().getItemCount() == 0);
    }

    @Test
    public void dialogListRefreshedWhileAPageLoadsKeepsItsOrderAndLeavingDropsTheLoad() throws Exception {
        // At two dialogs a page, the three dialogs (petr and olga new, maria old) need two pages,
        // so a refresh can land while the second one loads.
        server.pageSize = 2;
        sendAs(server, "ivan", "ivanpass", id(server, "petr"), "Здравствуй");
        // olga must exist on the stub before id can find her.
        UsersTest.register(server, "olga");
        sendAs(server, "ivan", "ivanpass", id(server, "olga"), "Привет");
        MainActivity main = startMainAs("ivan", "ivanpass");
        SwipeRefreshLayout.OnRefreshListener mail = refreshWhileTheNextPageLoads(main, R.id.mailBtn, rows -> ((DialogRecyclerAdapter) rows).isLoading());
        UsersTest.scrollToTheEnd(list(main));
        // each dialog once, the old one with maria last (the two new ones may share a second)
        List<String> shown = UsersTest.names(list(main));
        assertEquals(Set.of("olga", "petr", "maria"), new HashSet<>(shown));
        assertEquals("maria", shown.get(2));
        // Three rows and no more: no dialog came twice and no loading row is left.
        assertEquals(3, list(main).getAdapter().getItemCount());

        // Stops the server, refreshes and leaves before the failure comes back, so the late error
        // meets a destroyed screen.
        leaveWhileARefreshFails(main, mail);
    }

    @Test
    public void dialogListCountsUnreadUpToNinePlus() throws Exception {
        sendAs(server, "ivan", "ivanpass", id(server, "petr"), "Здравствуй");
        // Ten unread messages from maria, one more than the count shows.
        for (int i = 0; i < 10; i++) sendAs(server, "maria", "mariapass", id(server, "ivan"), "Новость " + i);
        MainActivity main = startMainAs("ivan", "ivanpass");
        click(main.findViewById(R.id.mailBtn));
        waitFor(() -> texts(list(main)).contains("petr"));
        // The fourth text of maria's row is the unread count, capped as 9+; the main badge must
        // show the same.
        assertEquals("9+", texts(rowWith(list(main), "maria")).get(3));
        waitFor(() -> "9+".equals(text(main, R.id.messageBage)));
        assertEquals(View.INVISIBLE, rowWith(list(main), "petr").findViewById(R.id.onlineFlag).getVisibility());
    }

    @Test
    public void chatPagesBackPollsForNewMailSendsTextAndReturnsTheLastMessage() throws Exception {
        // Two messages a page, so the chat has an older page to load by scrolling.
        server.pageSize = 2;
        loginAs("ivan", "ivanpass");
        ChatActivity chat = openChat(id(server, "maria"));
        // Waits for the first page's rows, then scrolls to the last position, which asks for the
        // older page.
        waitFor(() -> list(chat).getAdapter().getItemCount() == 3);
        list(chat).scrollToPosition(2);
        waitFor(() -> texts(list(chat)).contains("Привет! Как дела?"));
        assertEquals("maria", text(chat, R.id.toolbarTxt));
        list(chat).scrollToPosition(0);

        // Written on the server, not in the app: only the chat's polling can bring it in, and
        // waitFor moves the looper clock on so the poll runs.
        sendAs(server, "maria", "mariapass", id(server, "ivan"), "Ты тут?");
        waitFor(() -> texts(list(chat)).contains("Ты тут?"));

        ((EditText) chat.findViewById(R.id.messageFiled)).setText("Да, тут");
        click(chat.findViewById(R.id.messageSend));
        waitFor(() -> texts(list(chat)).contains("Да, тут"));
        List<ForumServer.Message> all = server.messagesBetween("ivan", "maria");
        // The sent text is the last message stored between the two.
        assertEquals("Да, тут", all.get(all.size() - 1).text);
        // five messages once the last page back (empty) has come and taken its loading row away
        waitFor(() -> list(chat).getAdapter().getItemCount() == 5);

        // The toolbar avatar opens the other user's profile by id.
        click(chat.findViewById(R.id.avatarToolbarImg));
        assertEquals(id(server, "maria"), shadowOf(chat).getNextStartedActivity().getStringExtra("id"));
        // Leaving by the toolbar's back button sets a result with the last message and the other
        // user's id, which the dialog list reads.
        click(chat.findViewById(R.id.backBtn));
        Intent result = shadowOf(chat).getResultIntent();
        assertEquals("Да, тут", ((Mail) result.getParcelableExtra("message")).getMessage());
        assertEquals(id(server, "maria"), result.getStringExtra("id"));
    }

    /** A chat whose first page fails to load: its header then opens no profile. */
    @Test
    public void chatThatFailsToLoadOpensNoProfile() throws Exception {
        loginAs("ivan", "ivanpass");
        // No user 999 exists on the stub, so the first load fails with that toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("id", "999");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(() -> "Пользователь не найден".equals(ShadowToast.getTextOfLatestToast()));
        // With nothing loaded, the avatar has no user to open.
        click(chat.findViewById(R.id.avatarToolbarImg));
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void photoFromTheGalleryIsCroppedAndSent() throws Exception {
        loginAs("ivan", "ivanpass");
        // The photo flow runs with storage permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatActivity chat = openChat(id(server, "maria"));
        click(chat.findViewById(R.id.messageAttach));
        DialogFragment picker = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("Photo picker");
        // The picker's second button asks the gallery with ACTION_PICK.
        click(picker.getDialog().findViewById(R.id.button2));
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 40×30 PNG in the app's own external pictures folder; FileUtils turns it into a content
        // Uri through the provider installed afresh for each test.
        File picture = new File(chat.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = FileUtils.getUriFromFile(chat, picture);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // A picked photo starts the cropper; it is built from that intent and its result passed
        // back, after which the attachment list shows.
        Intent crop = shadowOf(chat).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(chat).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.attachRecycle).getVisibility());

        List<ForumServer.Message> all = server.messagesBetween("ivan", "maria");
        ((EditText) chat.findViewById(R.id.messageFiled)).setText("Смотри");
        click(chat.findViewById(R.id.messageSend));
        // The send is done once the server holds one more message; the new one is appended at
        // index all.size().
        waitFor(() -> server.messagesBetween("ivan", "maria").size() == all.size() + 1);
        ForumServer.Message sent = server.messagesBetween("ivan", "maria").get(all.size());
        assertEquals("Смотри", sent.text);
        // The server records image/jpeg although a PNG was picked, so what is sent is the
        // cropper's output; the attachment list then hides.
        assertEquals("image/jpeg", sent.attach.type);
        assertEquals(View.GONE, chat.findViewById(R.id.attachRecycle).getVisibility());
        waitFor(() -> texts(list(chat)).contains("Смотри"));
    }

    @Test
    public void anyMessageIsCopiedButOnlyAnOwnOneDeleted() throws Exception {
        loginAs("ivan", "ivanpass");
        ChatActivity chat = openChat(id(server, "maria"));
        waitFor(() -> texts(list(chat)).contains("Привет! Как дела?"));

        // A message from maria: the dialog hides the delete button, and the negative one copies
        // the text.
        rowWith(list(chat), "Привет! Как дела?").findViewById(R.id.text).performLongClick();
        assertEquals(View.GONE, button(DialogInterface.BUTTON_POSITIVE).getVisibility());
        click(button(DialogInterface.BUTTON_NEGATIVE));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Привет! Как дела?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An own message: the positive button asks to delete and a second dialog confirms; one row
        // fewer remains, and the server hides the message only for its sender.
        rowWith(list(chat), "Привет, всё хорошо").findViewById(R.id.text).performLongClick();
        click(button(DialogInterface.BUTTON_POSITIVE));
        click(button(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> list(chat).getAdapter().getItemCount() == 2);
        assertTrue(server.messagesBetween("ivan", "maria").get(1).hiddenForSender);

        // a message alone under a time row, with older mail loading behind it
        MessageRecyclerAdapter adapter = (MessageRecyclerAdapter) list(chat).getAdapter();
        // Rows built in the adapter by hand: the two left, a time row, the first mail of a fresh
        // load and a loading row make five, and the confirmed action on position 3 must leave
        // four.
        adapter.addTimeView();
        adapter.addItems(MessageParser.parceMails(App.getApi().loadMails(id(server, "maria"), null).execute().body()).getMails().getMail().subList(0, 1));
        adapter.startLoading();
        adapter.action(3);
        click(button(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> adapter.getItemCount() == 4);
    }

    /** A chat row that showed a loaded photo and is used again for a video offers no photo to
     *  open, and the video's page does not load over a certificate that failed checking. */
    @Test
    public void videoRowAfterAPhotoRowOffersNoPhotoAndRefusesABadCertificate() throws Exception {
        loginAs("ivan", "ivanpass");
        String maria = id(server, "maria");
        App.getApi().sendMessageWithPhoto(maria, "Видео", MultipartBody.Part.createFormData("file_data", "clip.mp4",
                RequestBody.create(MediaType.parse("video/mp4"), new byte[]{0, 0, 0, 24}))).execute();
        // The video goes first and the photo last with twelve lines between, so the photo row
        // shows first and the video row only after scrolling.
        for (int i = 0; i < 12; i++) sendAs(server, "maria", "mariapass", id(server, "ivan"), "Строка " + i);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        App.getApi().sendMessageWithPhoto(maria, "Фото", MultipartBody.Part.createFormData("file_data", "photo.png",
                RequestBody.create(MediaType.parse("image/png"), png.toByteArray()))).execute();
        ChatActivity chat = openChat(maria);
        waitFor(() -> texts(list(chat)).contains("Фото"));
        View row = rowWith(list(chat), "Фото");
        // The photo row must hold a loaded bitmap before scrolling begins.
        waitFor(() -> ((ImageView) row.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        // Scrolls up 100 px at a time until the very same view, recycled, shows the video message.
        waitFor(() -> {
            list(chat).scrollBy(0, -100);
            return row.isAttachedToWindow() && texts(row).contains("Видео");
        });
        row.findViewById(R.id.text).performLongClick();
        assertEquals(View.GONE, button(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        WebView video = row.findViewById(R.id.video);
        boolean[] cancelled = {false};
        // A handler whose cancel records the call, given to the row's WebViewClient with a null
        // error; the test passes only if the client cancels.
        shadowOf(video).getWebViewClient().onReceivedSslError(video, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void mailIsParsedFromAMapAnArrayOrASingleMessage() throws Exception {
        loginAs("ivan", "ivanpass");
        // Raw JSON of the chat's first page; in this form, messages under mail is an object keyed
        // by message id.
        String page = App.getApi().loadMails(id(server, "maria"), null).execute().body();
        JsonObject root = JsonParser.parseString(page).getAsJsonObject();
        JsonObject map = root.getAsJsonObject("mail").getAsJsonObject("messages");
        List<String> ids = new ArrayList<>(map.keySet());
        assertEquals(ids, idsOf(MessageParser.parceMails(page)));

        // The same messages as an array must parse to the same ids in the same order.
        JsonArray array = new JsonArray();
        map.entrySet().forEach(e -> array.add(e.getValue()));
        root.getAsJsonObject("mail").add("messages", array);
        assertEquals(ids, idsOf(MessageParser.parceMails(root.toString())));

        // A single message object, the third one, must parse as a one-item list, with the
        // recipient still read.
        root.getAsJsonObject("mail").add("messages", array.get(2));
        MailResult single = MessageParser.parceMails(root.toString());
        assertEquals(List.of(ids.get(2)), idsOf(single));
        assertEquals("maria", single.getMails().getRecipient().get(0).getName());
        // A reply with no mail part parses to null.
        assertNull(MessageParser.parceMails("{\"code\":0}"));
    }

    /**
     * Message ids in the order the parser returns them.
     */
    static List<String> idsOf(MailResult r) {
        List<String> out = new ArrayList<>();
        for (Mail m : r.getMails().getMail()) out.add(m.getMessageId());
        return out;
    }
}
