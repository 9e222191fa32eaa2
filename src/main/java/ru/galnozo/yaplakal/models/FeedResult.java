/*
 * Holds a Gson-decoded feed reply: a status code, an offset kept as a raw string, the current
 * user, Badges, the GlobalParam block and a list of PostItem entries read from the "feed" key. The
 * class only stores values and offers accessors; declaring fields among the accessors does not
 * change how Gson maps them.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedResult {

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
     * Stays null, not empty, when the reply has no "feed" key.
     */
    @SerializedName("feed")
    @Expose
    private List<PostItem> feed = null;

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

    public List<PostItem> getFeed() {
        return feed;
    }

    public void setFeed(List<PostItem> feed) {
        this.feed = feed;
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
