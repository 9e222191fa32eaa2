/*
 * Holds a Gson-decoded reply that carries a list of Comment objects, together with a status code,
 * an offset kept as a raw string, the current user and the shared GlobalParam block. Nothing is
 * computed here; each getter returns exactly what Gson or a setter stored.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentResult {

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
     * Null, not empty, when the reply lacks a "comments" key.
     */
    @SerializedName("comments")
    @Expose
    private List<Comment> comments = null;
    @SerializedName("global")
    @Expose
    private GlobalParam global;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public GlobalParam getGlobal() {
        return global;
    }

    public void setGlobal(GlobalParam global) {
        this.global = global;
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
