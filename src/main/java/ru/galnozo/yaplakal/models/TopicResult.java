/*
 * Holds a topic reply parsed by Gson: a status code, a paging offset, a show_all flag, the shared
 * global and user blocks, and a list of Topic objects. The class only stores and returns the
 * parsed values.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicResult {

    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * Kept as a string here, whereas UsersResult stores its offset as an Integer and converts it
     * to text in its getter.
     */
    @SerializedName("offset")
    @Expose
    private String offset;
    @SerializedName("show_all")
    @Expose
    private Integer showAll;
    @SerializedName("global")
    @Expose
    private GlobalParam global;
    @SerializedName("user")
    @Expose
    private UserSmall user;
    /**
     * Null if the reply lacks the topic key, so callers must check it before reading elements.
     */
    @SerializedName("topic")
    @Expose
    private List<Topic> topic = null;

    public Integer getCode() {
        return code;
    }

    public GlobalParam getGlobal() {
        return global;
    }

    public String getOffset() {
        return offset;
    }

    public Integer getShowAll() {
        return showAll;
    }

    public List<Topic> getTopic() {
        return topic;
    }

    public UserSmall getUser() {
        return user;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setGlobal(GlobalParam global) {
        this.global = global;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setShowAll(Integer showAll) {
        this.showAll = showAll;
    }

    public void setTopic(List<Topic> topic) {
        this.topic = topic;
    }

    public void setUser(UserSmall user) {
        this.user = user;
    }
}
