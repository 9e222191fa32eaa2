/*
 * Describes one attachment or advert block inside a post or mail. Gson fills it from JSON, and it
 * travels between components as a Parcelable. The Parcel constructor and writeToParcel share one
 * fixed order of ten values and must be kept in step: seven strings, the boxed advert value, the
 * block id and a nested Code parcelable. Mail and PostItem carry lists of these through
 * writeTypedList and PostAttach.CREATOR.
 */
package ru.galnozo.yaplakal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PostAttach implements Parcelable {

	// Parcel.createTypedArrayList in Mail and PostItem uses this to rebuild each attachment from
	// its slice of the parcel.
	public static final Creator<PostAttach> CREATOR = new Creator<PostAttach>() {

		@Override
		public PostAttach createFromParcel(final Parcel parcel) {
			return new PostAttach(parcel);
		}

		@Override
		public PostAttach[] newArray(final int size) {
			return new PostAttach[size];
		}
	};

	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("type")
	private String type;

	@Expose
	@SerializedName("url")
	private String url;

	@Expose
	@SerializedName("image")
	private String image;

	// Starts as empty text, so a JSON object without a description key still yields a non-null
	// description.
	@Expose
	@SerializedName("description")
	private String description = "";

	@Expose
	@SerializedName("res")
	private String res;

	@Expose
	@SerializedName("original")
	private String original;

	//ADVERT stuff
	@Expose
	@SerializedName("advert")
	Integer advert;

	@Expose
	@SerializedName("block_id")
	String blockID;

	@Expose
	@SerializedName("code")
	Code code;

	//<editor-fold desc="   --- GETTERS AND SETTERS ---" defaultstate="collapsed">
	public String getDescription() {
		return this.description;
	}

	public String getId() {
		return this.id;
	}

	public String getImage() {
		return this.image;
	}

	public String getOriginal() {
		return original;
	}

	public String getRes() {
		return this.res;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	//ADVERT STUFF
	public Integer getAdvert() {
		return advert;
	}

	public String getBlockID() {
		return blockID;
	}

	public Code getCode() {
		return code;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setImage(final String image) {
		this.image = image;
	}

	public void setOriginal(final String original) {
		this.original = original;
	}

	public void setRes(final String res) {
		this.res = res;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	//ADVERT STUFF
	public void setAdvert(final Integer advert) {
		this.advert = advert;
	}

	public void setBlockID(final String blockID) {
		this.blockID = blockID;
	}

	public void setCode(final Code code) {
		this.code = code;
	}
//</editor-fold>  --- GETTERS AND SETTERS ---

	public PostAttach() { }

	protected PostAttach(final Parcel in) {
		this.id = in.readString();
		this.type = in.readString();
		this.res = in.readString();
		this.url = in.readString();
		this.original = in.readString();
		this.description = in.readString();
		this.image = in.readString();
		// Pairs with writeValue, which writes a type tag before the number, so a null advert
		// survives the round trip instead of becoming 0.
		this.advert = (Integer) in.readValue(Integer.class.getClassLoader());
		this.blockID = in.readString();
		// Uses Code's class loader so that the nested parcelable's creator can be found; a null
		// code written by writeParcelable reads back as null.
		this.code = in.readParcelable(Code.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(this.id);
		dest.writeString(this.type);
		dest.writeString(this.res);
		dest.writeString(this.url);
		dest.writeString(this.original);
		dest.writeString(this.description);
		dest.writeString(this.image);
		dest.writeValue(this.advert);
		dest.writeString(this.blockID);
		dest.writeParcelable(this.code, flags);
	}
}
