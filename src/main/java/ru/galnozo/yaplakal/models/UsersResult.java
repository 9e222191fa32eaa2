/*
 * Holds a users reply: a status code, a numeric paging offset, the shared global and user blocks,
 * and the listed users as a map from string keys to AnotherUser objects.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UsersResult {

    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * Parsed as a number but exposed as text by getOffset, while setOffset still takes an Integer,
     * so the getter and setter types differ.
     */
    @SerializedName("offset")
    @Expose
    private Integer offset = null;
    @SerializedName("global")
    @Expose
    private GlobalParam global;
    @SerializedName("user")
    @Expose
    private UserSmall user;
    /**
     * A Map, so users arrive keyed by their JSON object keys. It is null when the users key is
     * absent.
     */
    @SerializedName("users")
    @Expose
    private Map<String, AnotherUser> users = null;

    public Integer getCode() {
        return code;
    }

    public GlobalParam getGlobal() {
        return global;
    }

    /**
     * Null when offset is absent. An offset of 20 gives "20".
     */
    public String getOffset() {
        return offset == null ? null : String.valueOf(offset);
    }

    public UserSmall getUser() {
        return user;
    }

    public Map<String, AnotherUser> getUsers() {
        return users;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setUsers(Map<String, AnotherUser> users) {
        this.users = users;
    }

    public void setGlobal(GlobalParam global) {
        this.global = global;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setUser(UserSmall user) {
        this.user = user;
    }
}
