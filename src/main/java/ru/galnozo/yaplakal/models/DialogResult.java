/*
 * Holds the Gson-decoded reply for the message list: a status code, an offset kept as a string,
 * the current user, a Badges object, the GlobalParam block and the list of Dialog items. Field
 * declarations are mixed in among the accessors, which does not affect the Gson mapping.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DialogResult {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("offset")
    @Expose
    private String offset;
    @SerializedName("user")
    @Expose
    private UserSmall user;
    /**
     * Mapped from the JSON key "mail", not "dialog". Renaming the field keeps the mapping, but
     * changing the annotation breaks it.
     */
    @SerializedName("mail")
    @Expose
    private List<Dialog> dialog = null;

    public Badges getBadges() {
        return badges;
    }

    public void setBadges(Badges badges) {
        this.badges = badges;
    }

    @SerializedName("badges")
    @Expose
    private Badges badges;

    public GlobalParam getGlobal() {
        return global;
    }

    public void setGlobal(GlobalParam global) {
        this.global = global;
    }

    @SerializedName("global")
    @Expose
    private GlobalParam global;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public List<Dialog> getDialog() {
        return dialog;
    }

    public void setDialog(List<Dialog> dialogs) {
        this.dialog = dialogs;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public UserSmall getUser() {
        return user;
    }

    public void setUser(UserSmall user) {
        this.user = user;
    }

}
