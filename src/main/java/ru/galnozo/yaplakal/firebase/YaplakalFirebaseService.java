/*
 * Turns incoming push data into notifications and keeps the server's push token current.
 * onMessageReceived reads the "messages" field, which may hold a JSON array or a single object. It
 * builds one child notification per message with getNotification, and a group summary whose inbox
 * lines come from generateNotificationStyle. It also updates the launcher badge from the "badge"
 * field. On Android O and later the channel is created before anything is posted; children go out
 * first under ids counting up from 1, then the summary under id 0.
 */
package ru.galnozo.yaplakal.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.RecoverPassResult;
import ru.galnozo.yaplakal.views.ChatActivity;
import ru.galnozo.yaplakal.views.MainActivity;

public class YaplakalFirebaseService extends FirebaseMessagingService {

    /**
     * Every notification posted here carries this group key, so the children fold under the one
     * built with setGroupSummary.
     */
    String GROUP_KEY_NOTIFICATION = "ru.galnozo.yaplakal.notificationGroup";
    /**
     * Channel id shared by createNotificationChannel and every builder here; on Android O and
     * later a notification posted to a channel that doesn't exist is not shown.
     */
    String CHANNEL_ID = "yapl_24";


    /**
     * Registers the channel with default importance, badge display and blue lights. The class
     * needs API 26, so onMessageReceived calls this only behind a version check, on every push,
     * before posting.
     */
    private void createNotificationChannel() {
        CharSequence name = getString(R.string.channel_name);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.setShowBadge(true);
        channel.setLightColor(Color.BLUE);
        channel.enableLights(true);
        // Register the channel with the system
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);

    }

    /**
     * Builds the expanded summary: one line per message, user_name, a space, then the message
     * text. Each element must be an object holding both keys; a missing key gives null from get,
     * and getAsString on it throws.
     */
    private NotificationCompat.InboxStyle generateNotificationStyle(String title, JsonArray messages) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle()
                .setBigContentTitle(title).setSummaryText("Сообщения");
        for (JsonElement message : messages) {
            inboxStyle.addLine(message.getAsJsonObject().get("user_name").getAsString() + " " + message.getAsJsonObject().get("message").getAsString());
        }
        return inboxStyle;
    }

    /**
     * Tapping a single message opens ChatActivity with that message's "id". The request code comes
     * from the id, since intents that differ only in extras would share one PendingIntent.
     */
    private Notification getNotification(JsonObject message) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("id", message.get("id").getAsString());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, message.get("id").getAsString().hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle(message.get("user_name").getAsString())
                .setContentText(message.get("message").getAsString())
                .setGroup(GROUP_KEY_NOTIFICATION)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        return builder.build();
    }

    /**
     * Posts children with ids 1, 2, 3 and so on in the map's iteration order, leaving 0 for the
     * summary. Ids restart at 1 on each push, so with three messages and then two, ids 1 and 2 are
     * replaced and id 3 stays.
     */
    private void notifyFromMap(NotificationManagerCompat notificationManager, Map<String, Notification> data) {
        int n = 1;
        for (Map.Entry<String, Notification> entry : data.entrySet()) {
            notificationManager.notify(n, entry.getValue());
            n++;
        }
    }

    /**
     * By default a tap on the summary opens MainActivity. A single message switches it to
     * ChatActivity, updating the extras that request code 0 kept from an earlier push.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        PendingIntent pendingIntent;
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        int badge = 0;
        String messageBody;
        // Keyed by message id, so repeated ids in one payload leave one child per id. ArrayMap
        // orders entries by key hash rather than insertion, which sets the order notifyFromMap
        // posts them in.
        Map<String, Notification> notificationMap = new ArrayMap<>();

        // Without a "badge" key the count stays 0 and the launcher badge is left as it was; a
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (remoteMessage.getData().get("badge") != null) {
            badge = Integer.valueOf(remoteMessage.getData().get("badge"));
        }
        String messagesString = remoteMessage.getData().get("messages");
        // A missing or empty "messages" field ends handling with nothing posted and the badge
        // unchanged.
        if (TextUtils.isEmpty(messagesString)) {
            return;
        }
        JsonParser jsonParser = new JsonParser();
        JsonArray messageArray;
        int size;

        JsonElement payload = jsonParser.parse(messagesString);
        if (payload.isJsonArray()) {
            // Worked example for the wording below: 12 gives 12 % 10 = 2 but 12 % 100 = 12, so the
            // third form is used; 22 gives 2 and 22, so the second.
            size = payload.getAsJsonArray().size();
            // Wording follows the Russian plural forms of the count: 21, 31... take the singular,
            // 3, 4, 22... the "few" form, the rest the "many" form.
            if (size > 2)
                messageBody = "У вас " + payload.getAsJsonArray().size() + (size % 10 == 1 && size % 100 != 11 ? " новое сообщение"
                        : size % 10 >= 2 && size % 10 <= 4 && (size % 100 < 12 || size % 100 > 14) ? " новых сообщения" : " новых сообщений");
            else {
                // Counts 2 and 1 skip the formula. A one-item array also points the summary tap at
                // that message's chat, as the lone-object branch does.
                if (size == 2) messageBody = "У вас 2 новых сообщения";
                else {
                    Intent chatIntent = new Intent(this, ChatActivity.class);
                    chatIntent.putExtra("id", payload.getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString());
                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, 0, chatIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    messageBody = "У вас 1 новое сообщение";
                }
            }
            messageArray = payload.getAsJsonArray();
            for (JsonElement element : messageArray) {
                notificationMap.put(element.getAsJsonObject().get("id").getAsString(), getNotification(element.getAsJsonObject()));
            }
        } else {
            // Wrapping the lone object gives generateNotificationStyle the same array input as the
            // array case.
            messageArray = new JsonArray();
            messageArray.add(payload);
            notificationMap.put(payload.getAsJsonObject().get("id").getAsString(), getNotification(payload.getAsJsonObject()));
            messageBody = "У вас 1 новое сообщение";
            Intent chatIntent = new Intent(this, ChatActivity.class);
            chatIntent.putExtra("id", payload.getAsJsonObject().get("id").getAsString());
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, 0, chatIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            size = 1;
        }


        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Only the summary sets sound and the large icon. setNumber(size) is the number of
        // messages in this push, separate from badge, which comes from the payload.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setStyle(generateNotificationStyle(
                                messageBody,
                                messageArray))
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_app_large))
                        .setContentTitle("Сообщения")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_notification_icon)
                        .setGroup(GROUP_KEY_NOTIFICATION)
                        .setSound(soundUri)
                        .setNumber(size)
                        .setGroupSummary(true)
                        .setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notifyFromMap(notificationManager, notificationMap);
        Notification notification = mBuilder.build();
        // Only positive counts are applied to the launcher icon.
        if (badge > 0) ShortcutBadger.applyCount(this.getApplicationContext(), badge);
        // Posted last under id 0, which no child uses, so each push replaces the previous summary.
        notificationManager.notify(0, notification);

    }

    @Override
    public void onNewToken(String token) {
        // Sends the new token with the platform string "android" through the app's Retrofit API,
        // asynchronously.
        App.getApi().updateToken(token, "android").enqueue(new Callback<RecoverPassResult>() {
            @Override
            public void onResponse(Call<RecoverPassResult> call, Response<RecoverPassResult> response) {

            }

            @Override
            public void onFailure(Call<RecoverPassResult> call, Throwable t) {

            }
        });
        super.onNewToken(token);
    }
}
