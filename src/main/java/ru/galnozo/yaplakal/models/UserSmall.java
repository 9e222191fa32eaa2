package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's "user" block, sent with every result. Flags and counts stay the raw JSON
 * strings: validated is "0" until the account is confirmed, and new_mails is "0" when there is no
 * unread mail.
 */
public class UserSmall {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;
    @SerializedName("validated")
    @Expose
    private String validated;
    @SerializedName("new_mails")
    @Expose
    private String newMails;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getValidated() {
        return validated;
    }

    public String getNewMails() {
        return newMails;
    }

}
