/*
 * Holds the reply to a password-recovery request. Gson maps each JSON key onto a private field
 * through @SerializedName, and the getters and setters read and write those fields. It also
 * carries the global and user blocks that the other result classes share.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecoverPassResult {

    /**
     * Boxed, so it stays null when the reply has no code key.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("id")
    @Expose
    private String id;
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

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUser(UserSmall user) {
        this.user = user;
    }
}
