/*
 * Parcelable holder for advert fields. They are copied from a Comment, PostItem or PostAttach so
 * they can pass between Android components in a Parcel. The constructor for each source reads the
 * same five getters, so Advert keeps one shape whatever it was built from. The string constants
 * hold fixed type tags.
 */
package ru.galnozo.yaplakal.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Advert implements Parcelable {
    public static final String BANNERFOX = "adfox_banner";
    public static final String BANNER = "banner";
    public static final String NATIVEFOX = "adfox_native";
    public static final String NATIVE = "native";

    private String blockID;
    private Integer advert;
    private Code code;
    private String type;
    private String res;


    /**
     * Reads fields in the order writeToParcel writes them: advert, code, type, res, then blockID.
     * Changing one side alone shifts every later field, so both methods must change together.
     */
    protected Advert(Parcel in) {
        // readValue with the Integer class loader restores a null advert as null, matching the
        // writeValue call in writeToParcel.
        advert = (Integer) in.readValue(Integer.class.getClassLoader());
        code = in.readParcelable(Code.class.getClassLoader());
        type = in.readString();
        res = in.readString();
        blockID = in.readString();
    }

    public Advert(Comment item) {
        this.advert = item.getAdvert();
        // Both branches give the same result, so code ends up null whenever the comment has none.
        if (item.getCode() != null) {
            this.code = item.getCode();
        } else {
            this.code = null;
        }
        this.type = item.getType();
        this.res = item.getRes();
        this.blockID = item.getBlockID();
    }

    public Advert(PostItem item) {
        this.advert = item.getAdvert();
        // PostItem's code is kept only when it is a Code instance; any other value, null included,
        // leaves code null.
        if (item.getCode() instanceof Code) {
            this.code = (Code) item.getCode();
        } else {
            this.code = null;
        }
        this.type = item.getType();
        this.res = item.getRes();
        this.blockID = item.getBlockID();
    }

    public Advert(PostAttach item) {
        this.advert = item.getAdvert();
        if (item.getCode() != null) {
            this.code = item.getCode();
        } else {
            this.code = null;
        }
        this.type = item.getType();
        this.res = item.getRes();
        this.blockID = item.getBlockID();
    }

    public static final Creator<Advert> CREATOR = new Creator<Advert>() {
        @Override
        public Advert createFromParcel(Parcel in) {
            return new Advert(in);
        }

        @Override
        public Advert[] newArray(int size) {
            return new Advert[size];
        }
    };

    public Integer getAdvert() {
        return advert;
    }

    public void setAdvert(Integer advert) {
        this.advert = advert;
    }

    public Code getCode() {
        return code;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getBlockID() {
        return blockID;
    }

    public void setBlockID(String blockID) {
        this.blockID = blockID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(advert);
        // writeParcelable accepts a null code, and the matching readParcelable in the Parcel
        // constructor gives null back.
        dest.writeParcelable(code, flags);
        dest.writeString(type);
        dest.writeString(res);
        dest.writeString(blockID);
    }
}
