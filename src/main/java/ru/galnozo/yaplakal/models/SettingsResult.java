/*
 * Holds a settings reply: a status code and message, the shared global and user blocks, a list of
 * profile entries and a badges object. Gson maps each JSON key onto its field. The class only
 * stores and returns what was parsed and does no checking.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SettingsResult {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("global")
    @Expose
    private GlobalParam global;
    @SerializedName("user")
    @Expose
    private UserSmall user;
    /**
     * Starts null and stays null when the reply has no profile key, so callers of getProfile must
     * check it before iterating.
     */
    @SerializedName("profile")
    @Expose
    private List<Profile> profile = null;
    @SerializedName("badges")
    @Expose
    private Badges badges;

    public Badges getBadges() {
        return badges;
    }

    public Integer getCode() {
        return code;
    }

    public GlobalParam getGlobal() {
        return global;
    }

    public String getMessage() {
        return message;
    }

    public List<Profile> getProfile() {
        return profile;
    }

    public UserSmall getUser() {
        return user;
    }

    public void setBadges(Badges badges) {
        this.badges = badges;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setGlobal(GlobalParam global) {
        this.global = global;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProfile(List<Profile> profile) {
        this.profile = profile;
    }

    public void setUser(UserSmall user) {
        this.user = user;
    }
}
