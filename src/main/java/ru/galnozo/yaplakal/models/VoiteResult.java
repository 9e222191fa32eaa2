/*
 * Holds a reply with a status code, a status value and a post_rank number, plus the shared global
 * and user blocks. Gson fills each field from its matching JSON key.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoiteResult {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Boxed like code and status, so each of the three numbers is null rather than 0 when its key
     * is missing.
     */
    @SerializedName("post_rank")
    @Expose
    private Integer postRank;
    @SerializedName("global")
    @Expose
    private GlobalParam global;
    @SerializedName("user")
    @Expose
    private UserSmall user;

    public Integer getCode() {
        return code;
    }

    public GlobalParam getGlobal() {
        return global;
    }

    public Integer getPostRank() {
        return postRank;
    }

    public Integer getStatus() {
        return status;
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

    public void setPostRank(Integer postRank) {
        this.postRank = postRank;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUser(UserSmall user) {
        this.user = user;
    }
}
