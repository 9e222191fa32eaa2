/*
 * Models one topic that Gson parses from JSON, and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two lists must change
 * together. Most scalar values are kept as strings, with two boxed integers. The attachment and
 * comment lists are nested Parcelable objects, each rebuilt through its own CREATOR.
 */
package ru.galnozo.yaplakal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Topic implements Parcelable {

    /**
     * Factory the Android framework uses to rebuild Topic objects, either one at a time through
     * the Parcel constructor or as empty typed arrays of the requested size.
     */
    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * moving or dropping one line here without the matching change there shifts every later value
     * into the wrong field.
     */
    protected Topic(Parcel in) {
        id = in.readString();
        postId = in.readString();
        title = in.readString();
        catName = in.readString();
        catId = in.readString();
        // Paired with writeValue, which writes a type tag before the value. This lets a null
        // rating survive the round trip, where writeInt would throw while unboxing null.
        allowRating = (Integer) in.readValue(Integer.class.getClassLoader());
        allowComment = in.readString();
        authorName = in.readString();
        authorId = in.readString();
        avatarType = in.readString();
        avatarRes = in.readString();
        avatarUrl = in.readString();
        pinned = in.readString();
        state = in.readString();
        // Same readValue pairing as allowRating, so a null reply count comes back null.
        replies = (Integer) in.readValue(Integer.class.getClassLoader());
        rank = in.readString();
        userVoted = in.readString();
        views = in.readString();
        post = in.readString();
        added = in.readString();
        isFavourite = in.readString();
        isEditable = in.readString();
        topicUrl = in.readString();
        // Rebuilds each element through PostAttach.CREATOR. A list that was written as null comes
        // back as null, not as an empty list.
        attach = in.createTypedArrayList(PostAttach.CREATOR);
        // Must stay last, to mirror writeToParcel, which writes comments after attachments.
        comments = in.createTypedArrayList(Comment.CREATOR);
    }

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("post_id")
    @Expose
    private String postId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("allow_rating")
    @Expose
    private Integer allowRating;
    @SerializedName("allow_comment")
    @Expose
    private String allowComment;
    @SerializedName("author_name")
    @Expose
    private String authorName;
    @SerializedName("author_id")
    @Expose
    private String authorId;
    @SerializedName("avatar_type")
    @Expose
    private String avatarType;
    @SerializedName("avatar_res")
    @Expose
    private String avatarRes;
    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;
    @SerializedName("pinned")
    @Expose
    private String pinned;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("replies")
    @Expose
    private Integer replies;
    @SerializedName("rank")
    @Expose
    private String rank;
    @SerializedName("user_voted")
    @Expose
    private String userVoted;
    @SerializedName("views")
    @Expose
    private String views;
    @SerializedName("post")
    @Expose
    private String post;
    @SerializedName("added")
    @Expose
    private String added;
    @SerializedName("is_favourite")
    @Expose
    private String isFavourite;
    @SerializedName("is_editable")
    @Expose
    private String isEditable;
    @SerializedName("topic_url")
    @Expose
    private String topicUrl;
    /**
     * Stays null until the JSON supplies attach, so getAttach can return null.
     */
    @SerializedName("attach")
    @Expose
    private List<PostAttach> attach = null;

    /**
     * Carries no Gson annotations, unlike every other field here, yet it is still written to and
     * read from the Parcel.
     */
    private List<Comment> comments = null;

    /**
     * Public no-argument constructor, alongside the protected Parcel one. Gson uses a no-argument
     * constructor when one exists, so initializers such as attach = null run before the fields are
     * filled.
     */
    public Topic() {
    }

    public String getAdded() {
        return added;
    }

    public String getAllowComment() {
        return allowComment;
    }

    public Integer getAllowRating() {
        return allowRating;
    }

    public List<PostAttach> getAttach() {
        return attach;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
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

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public String getId() {
        return id;
    }

    public String getIsEditable() {
        return isEditable;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    public String getPinned() {
        return pinned;
    }

    public String getPost() {
        return post;
    }

    public String getPostId() {
        return postId;
    }

    public String getRank() {
        return rank;
    }

    public Integer getReplies() {
        return replies;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public String getUserVoted() {
        return userVoted;
    }

    public String getViews() {
        return views;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public void setAllowComment(String allowComment) {
        this.allowComment = allowComment;
    }

    public void setAllowRating(Integer allowRating) {
        this.allowRating = allowRating;
    }

    public void setAttach(List<PostAttach> attach) {
        this.attach = attach;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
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

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsEditable(String isEditable) {
        this.isEditable = isEditable;
    }

    public void setIsFavourite(String isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void setPinned(String pinned) {
        this.pinned = pinned;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setReplies(Integer replies) {
        this.replies = replies;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public void setUserVoted(String userVoted) {
        this.userVoted = userVoted;
    }

    public void setViews(String views) {
        this.views = views;
    }

    /**
     * Returns 0, declaring no special content such as file descriptors in the flattened form.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattens the topic into the parcel and ignores the flags argument. Strings go through
     * writeString, which accepts null, and the two Integer fields go through writeValue so that
     * null survives. The order here is the contract that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(postId);
        dest.writeString(title);
        dest.writeString(catName);
        dest.writeString(catId);
        // Example: a rating of 1 is written as a tagged Integer and read back as Integer 1, and a
        // null rating comes back as null, not 0.
        dest.writeValue(allowRating);
        dest.writeString(allowComment);
        dest.writeString(authorName);
        dest.writeString(authorId);
        dest.writeString(avatarType);
        dest.writeString(avatarRes);
        dest.writeString(avatarUrl);
        dest.writeString(pinned);
        dest.writeString(state);
        dest.writeValue(replies);
        dest.writeString(rank);
        dest.writeString(userVoted);
        dest.writeString(views);
        dest.writeString(post);
        dest.writeString(added);
        dest.writeString(isFavourite);
        dest.writeString(isEditable);
        dest.writeString(topicUrl);
        // Writes a count followed by each element, or a -1 marker when the list is null.
        // createTypedArrayList turns that marker back into null.
        dest.writeTypedList(attach);
        dest.writeTypedList(comments);
    }
}
