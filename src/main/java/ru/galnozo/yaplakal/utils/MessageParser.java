package ru.galnozo.yaplakal.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import ru.galnozo.yaplakal.models.Mail;
import ru.galnozo.yaplakal.models.MailResult;

public class MessageParser {

    /**
     * Parses a raw mail reply. "mail"."messages" may be an object keyed by message id (Gson reads
     * it into the map), an array, or a single message; the last two are set as the mail list.
     * Returns null when the body is not such a reply.
     */
    public static MailResult parceMails(String json) {
        try {
            Gson gson = new Gson();
            JsonObject root = new JsonParser().parse(json).getAsJsonObject();
            JsonObject mail = root.getAsJsonObject("mail");
            JsonElement messages = mail == null ? null : mail.get("messages");
            List<Mail> list = null;
            if (messages != null && (messages.isJsonArray()
                    || messages.isJsonObject() && messages.getAsJsonObject().has("message_id"))) {
                mail.remove("messages");
                list = new ArrayList<>();
                if (messages.isJsonArray()) {
                    for (JsonElement item : messages.getAsJsonArray())
                        list.add(gson.fromJson(item, Mail.class));
                } else
                    list.add(gson.fromJson(messages, Mail.class));
            }
            MailResult result = gson.fromJson(root, MailResult.class);
            if (result.getMails() == null)
                return null;
            if (list != null)
                result.getMails().setMails(list);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
