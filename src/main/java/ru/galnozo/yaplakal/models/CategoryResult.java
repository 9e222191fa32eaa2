/*
 * Top-level Gson target for a category list response. It groups an integer code, global
 * parameters, a small user record and the list under the cats key.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResult {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("global")
    @Expose
    private GlobalParam global;
    @SerializedName("user")
    @Expose
    private UserSmall user;
    /**
     * Stays null when the response has no cats key, so getCategories can return null instead of an
     * empty list.
     */
    @SerializedName("cats")
    @Expose
    private List<Category> categories = null;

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

    public UserSmall getUser() {
        return user;
    }

    public void setUser(UserSmall user) {
        this.user = user;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

}
