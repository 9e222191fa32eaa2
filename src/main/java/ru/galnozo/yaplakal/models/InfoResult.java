/*
 * Holds a Gson-decoded reply with a status code, the current user, the GlobalParam block and a
 * list of Info items.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InfoResult {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("user")
    @Expose
    private UserSmall user;
    /**
     * Mapped from the JSON key "help", so the field name info differs from the key. The list is
     * null when the key is missing.
     */
    @SerializedName("help")
    @Expose
    private List<Info> info = null;
    @SerializedName("global")
    @Expose
    private GlobalParam global;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public GlobalParam getGlobal() {
        return global;
    }

    public void setGlobal(GlobalParam global) {
        this.global = global;
    }

    public List<Info> getInfo() {
        return info;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }

    public UserSmall getUser() {
        return user;
    }

    public void setUser(UserSmall user) {
        this.user = user;
    }

}
