/*
 * Models one feed post or advert entry: Gson fills the annotated fields from JSON, and the class
 * carries itself through Android parcels. Nearly every value is kept as the raw string the JSON
 * supplied, with no parsing into numbers or dates. The Parcel constructor and writeToParcel walk
 * one shared order that both sides must keep: seventeen strings, the boxed advert value, block id,
 * type and res, then the attachment list, and last localDate encoded as a long. The code field is
 * outside that sequence, so a copy rebuilt from a parcel always has a null code.
 */
package ru.galnozo.yaplakal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PostItem implements Parcelable {

	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("title")
	private String title;

	@Expose
	@SerializedName("attach")
	private List<PostAttach> attach = null;
	@Expose
	@SerializedName("cat_name")
	private String catName;
	@Expose
	@SerializedName("cat_id")
	private String catId;
	@Expose
	@SerializedName("allow_rating")
	private String allowRating;
	@Expose
	@SerializedName("author_name")
	private String authorName;
	@Expose
	@SerializedName("author_id")
	private String authorId;
	@Expose
	@SerializedName("avatar_type")
	private String avatarType;
	@Expose
	@SerializedName("avatar_res")
	private String avatarRes;
	@Expose
	@SerializedName("avatar_url")
	private String avatarUrl;
	@Expose
	@SerializedName("pinned")
	private String pinned;
	@Expose
	@SerializedName("state")
	private String state;
	@Expose
	@SerializedName("replies")
	private String replies;
	@Expose
	@SerializedName("rank")
	private String rank;
	@Expose
	@SerializedName("views")
	private String views;
	@Expose
	@SerializedName("post")
	private String post;
	@Expose
	@SerializedName("added")
	private String added;

	@Expose
	@SerializedName("advert")
	Integer advert;

	@Expose
	@SerializedName("block_id")
	String blockID;

	// Has no @Expose, so a Gson instance that honours @Expose skips this key. Because it is typed
	// Object, any other Gson stores whatever JSON shape arrives here: a map, list, string, number
	// or boolean.
	@SuppressWarnings("unused")
	@SerializedName("code")
	Object code;

	// Has no JSON annotations; it is set through setLocalDate or restored from a parcel, so it
	// holds a value assigned in code.
	private Date localDate = null;

	@Expose
	@SerializedName("type")
	String type;

	@Expose
	@SerializedName("res")
	String res;


	public PostItem() { }

	/**
	 * Parcelling part
 	 */
	protected PostItem(final Parcel in) {
		this.id = in.readString();
		this.title = in.readString();
		this.catName = in.readString();
		this.catId = in.readString();
		this.allowRating = in.readString();
		this.authorName = in.readString();
		this.authorId = in.readString();
		this.avatarType = in.readString();
		this.avatarRes = in.readString();
		this.avatarUrl = in.readString();
		this.pinned = in.readString();
		this.state = in.readString();
		this.replies = in.readString();
		this.rank = in.readString();
		this.views = in.readString();
		this.post = in.readString();
		this.added = in.readString();
		// The boxed read, paired with writeValue, keeps a null advert as null rather than 0.
		this.advert = (Integer) in.readValue(Integer.class.getClassLoader());
		this.blockID = in.readString();
		this.type = in.readString();
		this.res = in.readString();

		// The list and the date come after every scalar because writeToParcel appends them last;
		// reordering either side shifts every read that follows.
		this.attach = in.createTypedArrayList(PostAttach.CREATOR);
		long tmpLocalDate = in.readLong();
		// -1 marks a missing date. A Date of 1500000000000 ms is written as that long and rebuilt
		// as an equal Date, while a null localDate is written as -1 and reads back as null.
		this.localDate = tmpLocalDate == -1 ? null : new Date(tmpLocalDate);
	}

	// Rebuilds PostItem objects for Intents and Bundles and sizes typed arrays of them; it must
	// stay public, static and named CREATOR for Parcel to find it.
	public static final Creator<PostItem> CREATOR = new Creator<PostItem>() {
		@Override
		public PostItem createFromParcel(final Parcel in) {
			return new PostItem(in);
		}

		@Override
		public PostItem[] newArray(final int size) {
			return new PostItem[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flags stay 0.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(this.id);
		dest.writeString(this.title);
		dest.writeString(this.catName);
		dest.writeString(this.catId);
		dest.writeString(this.allowRating);
		dest.writeString(this.authorName);
		dest.writeString(this.authorId);
		dest.writeString(this.avatarType);
		dest.writeString(this.avatarRes);
		dest.writeString(this.avatarUrl);
		dest.writeString(this.pinned);
		dest.writeString(this.state);
		dest.writeString(this.replies);
		dest.writeString(this.rank);
		dest.writeString(this.views);
		dest.writeString(this.post);
		dest.writeString(this.added);
		dest.writeValue(this.advert);
		dest.writeString(this.blockID);
		dest.writeString(this.type);
		dest.writeString(this.res);

		dest.writeTypedList(this.attach);
		// Encodes the date as epoch milliseconds, writing -1 when localDate is null; the
		// constructor decodes the same marker.
		dest.writeLong(this.localDate != null ? this.localDate.getTime() : -1);
	}

	/**
	 * Getters and Setters
	 */
	public String getAdded() {
		return added;
	}

	//ADVERT STUFF
	public Integer getAdvert() {
		return advert;
	}

	public String getAllowRating() {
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

	public String getBlockID() {
		return blockID;
	}

	public String getCatId() {
		return catId;
	}

	public String getCatName() {
		return catName;
	}

	// Returns the raw Gson value, which may be null or a structure whose type depends on the JSON;
	// callers must check its type before casting.
	public Object getCode() {
		return code;
	}

	public String getId() {
		return id;
	}

	// Null until setLocalDate is called or a parcel carried a date; a Gson instance that reads
	// only @Expose fields never fills it.
	public Date getLocalDate() {
		return localDate;
	}

	public String getPinned() {
		return pinned;
	}

	public String getPost() {
		return post;
	}

	public String getRank() {
		return rank;
	}

	public String getReplies() {
		return replies;
	}


	public String getRes() {
		return this.res;
	}

	public String getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getViews() {
		return views;
	}

	public void setAdded(final String added) {
		this.added = added;
	}

	//AD STUFF
	public void setAdvert(final Integer advert) {
		this.advert = advert;
	}

	public void setAllowRating(final String allowRating) {
		this.allowRating = allowRating;
	}

	public void setAttach(final List<PostAttach> attach) {
		this.attach = attach;
	}

	public void setAuthorId(final String authorId) {
		this.authorId = authorId;
	}

	public void setAuthorName(final String authorName) {
		this.authorName = authorName;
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

	public void setBlockID(final String blockID) {
		this.blockID = blockID;
	}

	public void setCatId(final String catId) {
		this.catId = catId;
	}

	public void setCatName(final String catName) {
		this.catName = catName;
	}

	public void setCode(final Object code) {
		this.code = code;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setLocalDate(final Date localDate) {
		this.localDate = localDate;
	}

	public void setPinned(final String pinned) {
		this.pinned = pinned;
	}

	public void setPost(final String post) {
		this.post = post;
	}

	public void setRank(final String rank) {
		this.rank = rank;
	}


	public void setReplies(final String replies) {
		this.replies = replies;
	}

	public void setRes(final String res) {
		this.res = res;
	}

	public void setState(final String state) {
		this.state = state;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public void setViews(final String views) {
		this.views = views;
	}
}
