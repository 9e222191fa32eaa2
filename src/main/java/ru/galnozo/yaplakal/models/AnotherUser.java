/*
 * User profile data. Gson fills it from the JSON keys named in the annotations, or the map
 * constructor fills it from an already parsed LinkedTreeMap. Both paths use the same key names, so
 * renaming a key means changing both the annotation and the map constructor.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class AnotherUser {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("avatar_type")
    @Expose
    private String avatarType;
    @SerializedName("avatar_res")
    @Expose
    private String avatarRes;
    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;
    @SerializedName("online")
    @Expose
    private Integer online;
    @SerializedName("last_activity")
    @Expose
    private String lastActivity;

    public AnotherUser() { }

    /**
     * Casts each value straight to String: a missing key gives null, and a present value of
     * another type throws ClassCastException.
     */
    public AnotherUser(LinkedTreeMap<String ,Object> map) {

        id = (String) map.get("id");
        name = (String) map.get("name");
        avatarType = (String) map.get("avatar_type");
        avatarRes = (String) map.get("avatar_res");
        avatarUrl = (String) map.get("avatar_url");
        // Gson stores JSON numbers in such maps as Double, so online is reduced to 1 for any
        // positive value and 0 for anything else. For example, 3.0 gives 1, while 0.0, null or a
        // missing key give 0.
        if (map.containsKey("online") && map.get("online") != null && (Double)map.get("online") > 0 ) {
            online = 1;
        } else {
            online = 0;
        }
        lastActivity = (String) map.get("last_activity");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarType() {
        return avatarType;
    }

    public void setAvatarType(String avatarType) {
        this.avatarType = avatarType;
    }

    public String getAvatarRes() {
        return avatarRes;
    }

    public void setAvatarRes(String avatarRes) {
        this.avatarRes = avatarRes;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Integer getOnline() {
        return online;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

}
