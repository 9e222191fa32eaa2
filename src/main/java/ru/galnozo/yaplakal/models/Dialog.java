/*
 * Holds one item of the list that DialogResult reads from the "mail" key. Gson fills its string
 * fields from JSON keys, and the Parcelable methods let an instance pass between Android
 * components. Every field, including unread and time, is kept as a raw string with no parsing. The
 * parcel constructor reads the nine fields in the same order writeToParcel writes them. That order
 * is the whole format, so the two methods must change together.
 */
package ru.galnozo.yaplakal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dialog implements Parcelable {
    /**
     * Android finds this static CREATOR by name when unparcelling and builds each Dialog through
     * the protected parcel constructor.
     */
    public static final Creator<Dialog> CREATOR = new Creator<Dialog>() {
        @Override
        public Dialog createFromParcel(Parcel source) {
            return new Dialog(source);
        }

        @Override
        public Dialog[] newArray(int size) {
            return new Dialog[size];
        }
    };
    @SerializedName("dialog_id")
    @Expose
    private String dialogId;
    @SerializedName("dialog_name")
    @Expose
    private String dialogName;
    @SerializedName("avatar_type")
    @Expose
    private String avatarType;
    @SerializedName("avatar_res")
    @Expose
    private String avatarRes;
    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;
    @SerializedName("unread")
    @Expose
    private String unread;
    @SerializedName("time")
    @Expose
    private String time;
    /**
     * Stored apart from dialogId; the two come from different JSON keys, and nothing here links
     * them.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The order of reads must mirror writeToParcel exactly. A Parcel has no field names, so
     * swapping the first two reads would silently put the dialog name into dialogId.
     */
    protected Dialog(Parcel in) {
        this.dialogId = in.readString();
        this.dialogName = in.readString();
        this.avatarType = in.readString();
        this.avatarRes = in.readString();
        this.avatarUrl = in.readString();
        this.unread = in.readString();
        this.time = in.readString();
        this.id = in.readString();
        this.message = in.readString();
    }

    /**
     * No-argument constructor used by Gson and by manual construction; all fields start null.
     */
    public Dialog() {
    }

    public String getAvatarRes() {
        return avatarRes;
    }

    public void setAvatarRes(String avatarRes) {
        this.avatarRes = avatarRes;
    }

    public String getAvatarType() {
        return avatarType;
    }

    public void setAvatarType(String avatarType) {
        this.avatarType = avatarType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getDialogName() {
        return dialogName;
    }

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    /**
     * Returns 0 because none of the nine string fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings in the fixed order the parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dialogId);
        dest.writeString(this.dialogName);
        dest.writeString(this.avatarType);
        dest.writeString(this.avatarRes);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.unread);
        dest.writeString(this.time);
        dest.writeString(this.id);
        dest.writeString(this.message);
    }
}
