/*
 * Holds the reply to a photo update: a status code and message, two parallel groups of url, type
 * and res strings for the avatar and the photo, and the shared global and user blocks. Gson fills
 * each field from its JSON key, and the class does no checking or conversion.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePhotoResult {

    /**
     * Boxed, so a missing code stays null instead of defaulting to 0.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The avatar fields use the same JSON key names as Topic's avatar_url, avatar_type and
     * avatar_res, and both classes read those values as plain strings.
     */
    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;
    @SerializedName("avatar_type")
    @Expose
    private String avatarType;
    @SerializedName("avatar_res")
    @Expose
    private String avatarRes;
    /**
     * The photo trio mirrors the avatar trio key for key, with photo_ in place of avatar_. Each
     * may be null if its key is absent.
     */
    @SerializedName("photo_url")
    @Expose
    private String photoUrl;
    @SerializedName("photo_type")
    @Expose
    private String photoType;
    @SerializedName("photo_res")
    @Expose
    private String photoRes;
    @SerializedName("global")
    @Expose
    private GlobalParam global;
    @SerializedName("user")
    @Expose
    private UserSmall user;

    public String getAvatarRes() {
        return avatarRes;
    }

    public String getAvatarType() {
        return avatarType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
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

    public String getPhotoRes() {
        return photoRes;
    }

    public String getPhotoType() {
        return photoType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public UserSmall getUser() {
        return user;
    }

    public void setAvatarRes(String avatarRes) {
        this.avatarRes = avatarRes;
    }

    public void setAvatarType(String avatarType) {
        this.avatarType = avatarType;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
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

    public void setPhotoRes(String photoRes) {
        this.photoRes = photoRes;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setUser(UserSmall user) {
        this.user = user;
    }
}
