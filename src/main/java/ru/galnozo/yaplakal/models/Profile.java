/*
 * Holds a user profile as Gson maps it from JSON. It carries identity and group fields, avatar and
 * photo fields, joined, posts and rank values, location, sex, birthday and status, email and
 * mobile number with their validation values, a time zone, and a boxed canEdit. Every value except
 * canEdit stays as the raw string from the JSON. The class moves between Android components as a
 * Parcelable: the Parcel constructor and writeToParcel walk the same twenty-two strings, then
 * canEdit, in one fixed order. clone builds a separate copy by passing every field through its
 * setter.
 */
package ru.galnozo.yaplakal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Profile implements Parcelable {
	// Parcel looks up this public static CREATOR by name to rebuild a Profile through the
	// protected constructor, and calls newArray when unparcelling arrays.
	public static final Creator<Profile> CREATOR = new Creator<Profile>() {

		@Override
		public Profile createFromParcel(final Parcel in) {
			return new Profile(in);
		}

		@Override
		public Profile[] newArray(final int size) {
			return new Profile[size];
		}
	};
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("group_id")
	private String groupId;
	@Expose
	@SerializedName("group_title")
	private String groupTitle;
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
	@SerializedName("photo_type")
	private String photoType;
	@Expose
	@SerializedName("photo_res")
	private String photoRes;
	@Expose
	@SerializedName("photo_url")
	private String photoUrl;
	@Expose
	@SerializedName("joined")
	private String joined;
	@Expose
	@SerializedName("posts")
	private String posts;
	@Expose
	@SerializedName("rank_value")
	private String rankValue;
	@Expose
	@SerializedName("location")
	private String location;
	@Expose
	@SerializedName("sex")
	private String sex;
	@Expose
	@SerializedName("birthday")
	private String birthday;
	@Expose
	@SerializedName("status")
	private String status;
	@Expose
	@SerializedName("email")
	private String email;
	@Expose
	@SerializedName("mobile_num")
	private String mobileNum;
	@Expose
	@SerializedName("time_zone")
	private String timeZone;
	@Expose
	@SerializedName("email_validated")
	private String emailValidated;
	@Expose
	@SerializedName("mobile_validated")
	private String mobileValidated;
	// Boxed, so a missing can_edit key stays null; unboxing it without a null check throws
	// NullPointerException.
	@Expose
	@SerializedName("can_edit")
	private Integer canEdit;


	// Gson uses this to create instances, and clone uses it to start from an empty Profile.
	public Profile() { }

	/**
	 * Parcelling part
	 */
	protected Profile(Parcel in) {
		// Reads fields in the same order writeToParcel writes them; adding a field to only one of
		// the two methods puts each later string into the wrong field.
		this.id = in.readString();
		this.name = in.readString();
		this.groupId = in.readString();
		this.groupTitle = in.readString();
		this.avatarType = in.readString();
		this.avatarRes = in.readString();
		this.avatarUrl = in.readString();
		this.photoType = in.readString();
		this.photoRes = in.readString();
		this.photoUrl = in.readString();
		this.joined = in.readString();
		this.posts = in.readString();
		this.rankValue = in.readString();
		this.location = in.readString();
		this.sex = in.readString();
		this.birthday = in.readString();
		this.status = in.readString();
		this.email = in.readString();
		this.mobileNum = in.readString();
		this.timeZone = in.readString();
		this.emailValidated = in.readString();
		this.mobileValidated = in.readString();
		// writeValue stores a type tag before the int, so readValue returns null for a null
		// canEdit and the boxed number otherwise, for example 1 stays 1.
		this.canEdit = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	// Field-by-field copy through the setters
	@Override
	public Profile clone() {
		// Creates the copy with new rather than super.clone, so Cloneable is not needed and no
		// CloneNotSupportedException can arise. Every field is a String or an Integer, both
		// immutable, so sharing the references still gives a copy that setter calls on either
		// object do not affect.
		Profile p = new Profile();
		p.setId(this.getId());
		p.setName(this.getName());
		p.setGroupId(this.getGroupId());
		p.setGroupTitle(this.getGroupTitle());
		p.setAvatarType(this.getAvatarType());
		p.setAvatarRes(this.getAvatarRes());
		p.setAvatarUrl(this.getAvatarUrl());
		p.setPhotoType(this.getPhotoType());
		p.setPhotoRes(this.getPhotoRes());
		p.setPhotoUrl(this.getPhotoUrl());
		p.setJoined(this.getJoined());
		p.setPosts(this.getPosts());
		p.setRankValue(this.getRankValue());
		p.setLocation(this.getLocation());
		p.setSex(this.getSex());
		p.setBirthday(this.getBirthday());
		p.setStatus(this.getStatus());
		p.setEmail(this.getEmail());
		p.setMobileNum(this.getMobileNum());
		p.setTimeZone(this.getTimeZone());
		p.setEmailValidated(this.getEmailValidated());
		p.setMobileValidated(this.getMobileValidated());
		// canEdit is copied last; a field added to Profile needs its own setter call in this
		// method, otherwise the clone leaves that field null.
		p.setCanEdit(this.getCanEdit());
		return p;
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the written values is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// This write order is what Profile(Parcel) reads back: twenty-two strings, each possibly
		// null, then canEdit through writeValue.
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.groupId);
		dest.writeString(this.groupTitle);
		dest.writeString(this.avatarType);
		dest.writeString(this.avatarRes);
		dest.writeString(this.avatarUrl);
		dest.writeString(this.photoType);
		dest.writeString(this.photoRes);
		dest.writeString(this.photoUrl);
		dest.writeString(this.joined);
		dest.writeString(this.posts);
		dest.writeString(this.rankValue);
		dest.writeString(this.location);
		dest.writeString(this.sex);
		dest.writeString(this.birthday);
		dest.writeString(this.status);
		dest.writeString(this.email);
		dest.writeString(this.mobileNum);
		dest.writeString(this.timeZone);
		dest.writeString(this.emailValidated);
		dest.writeString(this.mobileValidated);
		dest.writeValue(this.canEdit);
	}

	/**
	 * Getters and Setters
	 */
	public String getAvatarRes() {
		return avatarRes;
	}

	public String getAvatarType() {
		return avatarType;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getBirthday() {
		return birthday;
	}

	// May return null when the JSON omitted can_edit or a setter cleared it.
	public Integer getCanEdit() {
		return canEdit;
	}

	public String getEmail() {
		return email;
	}

	public String getEmailValidated() {
		return emailValidated;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public String getId() {
		return id;
	}

	public String getJoined() {
		return joined;
	}

	public String getLocation() {
		return location;
	}

	public String getMobileNum() {
		return mobileNum;
	}

	public String getMobileValidated() {
		return mobileValidated;
	}

	public String getName() {
		return name;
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

	public String getPosts() {
		return posts;
	}

	public String getRankValue() {
		return rankValue;
	}

	public String getSex() {
		return sex;
	}

	public String getStatus() {
		return status;
	}

	public String getTimeZone() {
		return timeZone;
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

	public void setBirthday(final String birthday) {
		this.birthday = birthday;
	}

	// Accepts null, which writeToParcel and clone carry through unchanged.
	public void setCanEdit(final Integer canEdit) {
		this.canEdit = canEdit;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public void setEmailValidated(final String emailValidated) {
		this.emailValidated = emailValidated;
	}

	public void setGroupId(final String groupId) {
		this.groupId = groupId;
	}

	public void setGroupTitle(final String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setJoined(final String joined) {
		this.joined = joined;
	}

	public void setLocation(final String location) {
		this.location = location;
	}

	public void setMobileNum(final String mobileNum) {
		this.mobileNum = mobileNum;
	}

	public void setMobileValidated(final String mobileValidated) {
		this.mobileValidated = mobileValidated;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPhotoRes(final String photoRes) {
		this.photoRes = photoRes;
	}

	public void setPhotoType(final String photoType) {
		this.photoType = photoType;
	}

	public void setPhotoUrl(final String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setPosts(final String posts) {
		this.posts = posts;
	}

	public void setRankValue(final String rankValue) {
		this.rankValue = rankValue;
	}

	public void setSex(final String sex) {
		this.sex = sex;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	// Like the other setters, stores the string without checking it, so whatever format the JSON
	// used is kept as is.
	public void setTimeZone(final String timeZone) {
		this.timeZone = timeZone;
	}
}
