/*
 * Holds one private-mail message as Gson reads it from JSON, and lets Android components pass it
 * around as a Parcelable. Gson builds the object through the no-argument constructor and fills the
 * annotated fields by their JSON keys. The Parcel constructor and writeToParcel turn the same
 * eleven fields into a flat sequence and back. Both must use one fixed field order: a field added
 * to only one of them, or at a different position, shifts every later read into the wrong field.
 * Attachments are nested PostAttach objects that travel inside the same parcel.
 */
package ru.galnozo.yaplakal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Mail implements Parcelable {

    // Android calls createFromParcel to rebuild a Mail sent through a Bundle or Intent, and
    // newArray to size arrays of them; the rebuild runs the protected Parcel constructor.
    public static final Creator<Mail> CREATOR = new Creator<Mail>() {

        @Override
        public Mail createFromParcel(final Parcel parcel) {
            return new Mail(parcel);
        }

        @Override
        public Mail[] newArray(final int size) {
            return new Mail[size];
        }
    };

    @Expose
    @SerializedName("avatar_res")
    private String avatarRes;

    @Expose
    @SerializedName("folder")
    private String folder;

    @Expose
    @SerializedName("avatar_type")
    private String avatarType;

    @Expose
    @SerializedName("sender_id")
    private String senderId = null;

    @Expose
    @SerializedName("avatar_url")
    private String avatarUrl;

    @Expose
    @SerializedName("attach")
    private List<PostAttach> attach = null;

    @Expose
    @SerializedName("sender_name")
    private String senderName;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("own")
    private String own;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("message_id")
    private String messageId;

    // Gson runs this constructor, so the field initializers apply before any JSON values are set.
    public Mail() { }

    /**
     * Parcelling part
     */
    protected Mail(final Parcel in) {
        // Reads strings in exactly the order writeToParcel wrote them: message id, folder, own,
        // sender id and name, time, message, then the three avatar fields.
        this.messageId = in.readString();
        this.folder = in.readString();
        this.own = in.readString();
        this.senderId = in.readString();
        this.senderName = in.readString();
        this.time = in.readString();
        this.message = in.readString();
        this.avatarType = in.readString();
        this.avatarRes = in.readString();
        this.avatarUrl = in.readString();
        // Read last because it is written last; a null list passed to writeTypedList comes back
        // here as null, not as an empty list.
        this.attach = in.createTypedArrayList(PostAttach.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.messageId);
        dest.writeString(this.folder);
        dest.writeString(this.own);
        dest.writeString(this.senderId);
        dest.writeString(this.senderName);

        dest.writeString(this.time);
        dest.writeString(this.message);
        dest.writeString(this.avatarType);
        dest.writeString(this.avatarRes);
        dest.writeString(this.avatarUrl);

        dest.writeTypedList(this.attach);
    }

    /**
     * Getters and setters
     */
    public List<PostAttach> getAttach() {
        return attach;
    }

    public String getAvatarRes() {
        return avatarRes;
    }

    public String getAvatarType() {
        return avatarType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getFolder() {
        return folder;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getOwn() {
        return own;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getTime() {
        return time;
    }

    public void setAttach(final List<PostAttach> attach) {
        this.attach = attach;
    }

    public void setAvatarRes(final String avatarRes) {
        this.avatarRes = avatarRes;
    }

    public void setAvatarType(final String avatarType) {
        this.avatarType = avatarType;
    }

    public void setAvatarUrl(final String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setFolder(final String folder) {
        this.folder = folder;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setMessageId(final String messageId) {
        this.messageId = messageId;
    }

    public void setOwn(final String own) {
        this.own = own;
    }

    public void setSenderId(final String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(final String senderName) {
        this.senderName = senderName;
    }

    public void setTime(final String time) {
        this.time = time;
    }

}
