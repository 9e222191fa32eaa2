/*
 * Holds one comment as Gson decodes it from a JSON object and lets it pass between Android
 * components as a Parcelable. Each annotated field takes the JSON key named in its
 * @SerializedName. String values are kept as raw strings, and nothing here parses or checks them.
 * The parcel constructor and writeToParcel form a pair: they must handle the same fields in the
 * same order, because a Parcel stores values by position, not by name. The localDate field is
 * outside the JSON mapping and is filled only by setLocalDate or by unparcelling.
 */
package ru.galnozo.yaplakal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Comment implements Parcelable {
    /**
     * Android looks up this public static CREATOR field by name to rebuild Comment objects.
     * createFromParcel delegates to the protected parcel constructor, and newArray only allocates
     * an array of the given size with every slot null.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
    @SerializedName("post_id")
    @Expose
    private String postId;
    @SerializedName("author_id")
    @Expose
    private String authorId;
    @SerializedName("topic_id")
    @Expose
    private String topicId;
    @SerializedName("topic_title")
    @Expose
    private String topicTitle;
    @SerializedName("post_url")
    @Expose
    private String postUrl;
    @SerializedName("author_name")
    @Expose
    private String authorName;
    @SerializedName("avatar_type")
    @Expose
    private String avatarType;
    @SerializedName("avatar_res")
    @Expose
    private String avatarRes;
    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;
    @SerializedName("added")
    @Expose
    private String added;
    @SerializedName("edited")
    @Expose
    private String edited;
    @SerializedName("post")
    @Expose
    private String post;
    @SerializedName("rank")
    @Expose
    private String rank;
    @SerializedName("user_voted")
    @Expose
    private String userVoted;
    @SerializedName("is_editable")
    @Expose
    private String isEditable;
    /**
     * Starts as null and stays null when the JSON has no "attach" key, so callers of getAttach
     * must handle null as well as an empty list.
     */
    @SerializedName("attach")
    @Expose
    private List<PostAttach> attach = null;
    @SerializedName("allow_rating")
    @Expose
    private Integer allowRating;
    @SerializedName("advert")
    @Expose
    private Integer advert;
    @SerializedName("block_id")
    @Expose
    private String blockID;
    /**
     * Unlike the Integer "code" in the result classes, here the "code" key is read as a nested
     * Code object, and it is parcelled with writeParcelable rather than as a string.
     */
    @SerializedName("code")
    @Expose
    private Code code;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("res")
    @Expose
    private String res;
    private Date localDate = null;

    /**
     * Used by Gson and by callers who build a comment by hand; every field starts null.
     */
    public Comment() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Moving, adding or removing
     * a read without the matching write shifts every later value into the wrong field.
     */
    protected Comment(Parcel in) {
        this.postId = in.readString();
        this.authorId = in.readString();
        this.topicId = in.readString();
        this.topicTitle = in.readString();
        this.postUrl = in.readString();
        this.authorName = in.readString();
        this.avatarType = in.readString();
        this.avatarRes = in.readString();
        this.avatarUrl = in.readString();
        this.added = in.readString();
        this.edited = in.readString();
        this.post = in.readString();
        this.rank = in.readString();
        this.userVoted = in.readString();
        this.isEditable = in.readString();
        // Rebuilds the attachment list through PostAttach.CREATOR to match writeTypedList in
        // writeToParcel. A null list written there comes back as null, not as an empty list.
        this.attach = in.createTypedArrayList(PostAttach.CREATOR);
        // readValue is used for the Integer fields so that a null written by writeValue is
        // restored as null instead of being forced to a number.
        this.allowRating = (Integer) in.readValue(Integer.class.getClassLoader());
        this.advert = (Integer) in.readValue(Integer.class.getClassLoader());
        this.blockID = in.readString();
        this.code = in.readParcelable(Code.class.getClassLoader());
        this.type = in.readString();
        this.res = in.readString();
        // writeToParcel uses -1 to mark a missing date, so -1 maps back to null. Any other value,
        // such as 1500000000000, becomes a Date that many milliseconds after the epoch.
        long tmpLocalDate = in.readLong();
        this.localDate = tmpLocalDate == -1 ? null : new Date(tmpLocalDate);
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public Integer getAdvert() {
        return advert;
    }

    public void setAdvert(Integer advert) {
        this.advert = advert;
    }

    public Integer getAllowRating() {
        return allowRating;
    }

    public void setAllowRating(Integer allowRating) {
        this.allowRating = allowRating;
    }

    public List<PostAttach> getAttach() {
        return attach;
    }

    public void setAttach(List<PostAttach> attach) {
        this.attach = attach;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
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

    public String getBlockID() {
        return blockID;
    }

    public void setBlockID(String blockID) {
        this.blockID = blockID;
    }

    public Code getCode() {
        return code;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public String getEdited() {
        return edited;
    }

    public void setEdited(String edited) {
        this.edited = edited;
    }

    /**
     * Returns the raw JSON string for is_editable; nothing here converts it to a boolean.
     */
    public String getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(String isEditable) {
        this.isEditable = isEditable;
    }

    public Date getLocalDate() {
        return localDate;
    }

    public void setLocalDate(Date localDate) {
        this.localDate = localDate;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserVoted() {
        return userVoted;
    }

    public void setUserVoted(String userVoted) {
        this.userVoted = userVoted;
    }

    /**
     * Returns 0, which tells the Parcelable framework that the contents include no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.postId);
        dest.writeString(this.authorId);
        dest.writeString(this.topicId);
        dest.writeString(this.topicTitle);
        dest.writeString(this.postUrl);
        dest.writeString(this.authorName);
        dest.writeString(this.avatarType);
        dest.writeString(this.avatarRes);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.added);
        dest.writeString(this.edited);
        dest.writeString(this.post);
        dest.writeString(this.rank);
        dest.writeString(this.userVoted);
        dest.writeString(this.isEditable);
        dest.writeTypedList(this.attach);
        dest.writeValue(this.allowRating);
        dest.writeValue(this.advert);
        dest.writeString(this.blockID);
        dest.writeParcelable(this.code, flags);
        dest.writeString(this.type);
        dest.writeString(this.res);
        // A null date is written as -1, the marker the parcel constructor turns back into null.
        dest.writeLong(this.localDate != null ? this.localDate.getTime() : -1);
    }
}
