/*
 * Category record that Gson fills from the JSON keys named in the annotations and that passes
 * between Android components as a Parcelable. All eight fields are strings, including
 * numeric-looking ones such as catId and topics, and no field is checked or converted.
 * generateIncubatorCat builds one fixed instance without any JSON input.
 */
package ru.galnozo.yaplakal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category implements Parcelable {

    @SerializedName("group_name")
    @Expose
    private String groupName;
    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("cat_desc")
    @Expose
    private String catDesc;
    /**
     * Kept as the raw string from JSON; turning it into a number is left to whoever reads it.
     */
    @SerializedName("topics")
    @Expose
    private String topics;
    @SerializedName("current")
    @Expose
    private String current;
    @SerializedName("icon_res")
    @Expose
    private String iconRes;
    @SerializedName("icon_url")
    @Expose
    private String iconUrl;

    /**
     * No-argument constructor used by generateIncubatorCat, and available to Gson when it creates
     * instances.
     */
    public Category() { }

    /**
     * Reads the eight strings in the same order writeToParcel writes them, groupName first and
     * iconUrl last. Adding or moving a field on one side only misaligns every field after it.
     */
    protected Category(Parcel in) {
        groupName = in.readString();
        catId = in.readString();
        catName = in.readString();
        catDesc = in.readString();
        topics = in.readString();
        current = in.readString();
        iconRes = in.readString();
        iconUrl = in.readString();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatDesc() {
        return catDesc;
    }

    public void setCatDesc(String catDesc) {
        this.catDesc = catDesc;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getIconRes() {
        return iconRes;
    }

    public void setIconRes(String iconRes) {
        this.iconRes = iconRes;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeString(catId);
        dest.writeString(catName);
        dest.writeString(catDesc);
        dest.writeString(topics);
        dest.writeString(current);
        dest.writeString(iconRes);
        dest.writeString(iconUrl);
    }

    /**
     * Builds a category from fixed literals instead of server data and sets every field.
     * Numeric-looking values stay strings: catId "3", topics "90000" and current "1". Each call
     * returns a new instance, so a caller can change it without affecting later calls.
     */
    public static Category generateIncubatorCat() {
        Category category = new Category();
        category.setGroupName("Хаос");
        category.setCatId("3");
        category.setCatName("Инкубатор");
        category.setCatDesc("Новые пользователи размещают свои темы здесь.");
        category.setTopics("90000");
        category.setCurrent("1");

        category.setIconRes("40x40");
        category.setIconUrl("http://www.forum.example/html/icons/3.gif");

        return category;
    }

}
