/*
 * Holds ten adf_* string parameters. Gson reads them from the JSON keys named in the annotations,
 * Advert carries them through a Parcel, and returnMap turns them back into a key-value map. The
 * map keys are the same strings as the SerializedName values, so the map repeats the field names
 * of the JSON object. No value is parsed, checked or changed along the way.
 */
package ru.galnozo.yaplakal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Code implements Parcelable {

    /**
     * Each field holds an opaque string taken unchanged from JSON; this class never reads its
     * contents.
     */
    @SerializedName("adf_ownerid")
    @Expose
    private String adfOwnerid;
    @SerializedName("adf_p1")
    @Expose
    private String adfP1;
    @SerializedName("adf_p2")
    @Expose
    private String adfP2;
    @SerializedName("adf_pt")
    @Expose
    private String adfPt;
    @SerializedName("adf_pd")
    @Expose
    private String adfPd;
    @SerializedName("adf_pw")
    @Expose
    private String adfPw;
    @SerializedName("adf_pv")
    @Expose
    private String adfPv;
    @SerializedName("adf_prr")
    @Expose
    private String adfPrr;
    @SerializedName("adf_pdw")
    @Expose
    private String adfPdw;
    @SerializedName("adf_pdh")
    @Expose
    private String adfPdh;

    /**
     * No-argument constructor available to Gson; restoring from a Parcel goes through the
     * protected constructor instead.
     */
    public Code() { }

    /**
     * Reads the ten strings in the order writeToParcel writes them, adfOwnerid first and adfPdh
     * last. Reordering only one side shifts every field that follows.
     */
    protected Code(Parcel in) {
        adfOwnerid = in.readString();
        adfP1 = in.readString();
        adfP2 = in.readString();
        adfPt = in.readString();
        adfPd = in.readString();
        adfPw = in.readString();
        adfPv = in.readString();
        adfPrr = in.readString();
        adfPdw = in.readString();
        adfPdh = in.readString();
    }

    public static final Creator<Code> CREATOR = new Creator<Code>() {
        @Override
        public Code createFromParcel(Parcel in) {
            return new Code(in);
        }

        @Override
        public Code[] newArray(int size) {
            return new Code[size];
        }
    };

    public String getAdfOwnerid() {
        return adfOwnerid;
    }

    public void setAdfOwnerid(String adfOwnerid) {
        this.adfOwnerid = adfOwnerid;
    }

    public String getAdfP1() {
        return adfP1;
    }

    public void setAdfP1(String adfP1) {
        this.adfP1 = adfP1;
    }

    public String getAdfP2() {
        return adfP2;
    }

    public void setAdfP2(String adfP2) {
        this.adfP2 = adfP2;
    }

    public String getAdfPt() {
        return adfPt;
    }

    public void setAdfPt(String adfPt) {
        this.adfPt = adfPt;
    }

    public String getAdfPd() {
        return adfPd;
    }

    public void setAdfPd(String adfPd) {
        this.adfPd = adfPd;
    }

    public String getAdfPw() {
        return adfPw;
    }

    public void setAdfPw(String adfPw) {
        this.adfPw = adfPw;
    }

    public String getAdfPv() {
        return adfPv;
    }

    public void setAdfPv(String adfPv) {
        this.adfPv = adfPv;
    }

    public String getAdfPrr() {
        return adfPrr;
    }

    public void setAdfPrr(String adfPrr) {
        this.adfPrr = adfPrr;
    }

    public String getAdfPdw() {
        return adfPdw;
    }

    public void setAdfPdw(String adfPdw) {
        this.adfPdw = adfPdw;
    }

    public String getAdfPdh() {
        return adfPdh;
    }

    public void setAdfPdh(String adfPdh) {
        this.adfPdh = adfPdh;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adfOwnerid);
        dest.writeString(adfP1);
        dest.writeString(adfP2);
        dest.writeString(adfPt);
        dest.writeString(adfPd);
        dest.writeString(adfPw);
        dest.writeString(adfPv);
        dest.writeString(adfPrr);
        dest.writeString(adfPdw);
        dest.writeString(adfPdh);
    }

    /**
     * Builds a new HashMap on each call, with all ten keys always present. A null field stays in
     * the map as a null value because HashMap allows that, so any filtering of empty parameters is
     * left to the caller. The caller owns the returned map and can change it without affecting
     * this object.
     */
    public Map<String, String> returnMap(){
        Map<String, String> codeMap = new HashMap<>();
        // Each key here must match the SerializedName string on the same field above, so the map
        // and the JSON keep the same names.
        codeMap.put("adf_ownerid", adfOwnerid);
        codeMap.put("adf_p1", adfP1);
        codeMap.put("adf_p2", adfP2);
        codeMap.put("adf_pt", adfPt);
        codeMap.put("adf_pd", adfPd);
        codeMap.put("adf_pw", adfPw);
        codeMap.put("adf_pv", adfPv);
        codeMap.put("adf_prr", adfPrr);
        codeMap.put("adf_pdw", adfPdw);
        codeMap.put("adf_pdh", adfPdh);
        return codeMap;
    }
}
