/*
 * Gson-mapped model of a coub's common fields, with value equality and hashing built on them.
 * equals compares the id, the flags, the strings including the inherited title, the abuse array
 * element by element, the channel and the image versions. hashCode mixes the same fields with the
 * 31-multiplier scheme, so objects that are equal also hash alike.
 */
package com.evnelor.player.model;

import com.evnelor.player.model.base.Base;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class BaseCoub extends Base {
    @SerializedName("id")
    public int id;
    @SerializedName("picture")
    public String picture;
    @SerializedName("type")
    public String type;
    @SerializedName("recoub")
    public boolean recoub;
    @SerializedName("permalink")
    public String permalink;
    @SerializedName("like")
    public boolean like;
    @SerializedName("flag")
    public boolean flag;
    @SerializedName("abuses")
    public Abuse[] abuses;
    @SerializedName("explore_suggest")
    public String exploreSuggest;
    @SerializedName("channel")
    public Channel channel;
    @SerializedName("image_versions")
    public ImageVersions imageVersions;
    @SerializedName("recoubs_by_users_channels")
    public List<Integer> recoubsByUsersChannels;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // This uses getClass rather than instanceof, so a subclass instance never equals a plain
        // BaseCoub, which keeps equals symmetric.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        BaseCoub that = (BaseCoub) other;
        if (id != that.id) {
            return false;
        }
        if (flag != that.flag) {
            return false;
        }
        if (like != that.like) {
            return false;
        }
        if (recoub != that.recoub) {
            return false;
        }
        // Null-safe string comparison: two nulls match, and one null against a value does not.
        if (permalink != null ? !permalink.equals(that.permalink) : that.permalink != null) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        // Arrays.equals counts two null arrays as equal. Otherwise it compares the lengths and
        // then each element with that element's equals.
        if (!Arrays.equals(abuses, that.abuses)) {
            return false;
        }
        if (type != null ? !type.equals(that.type) : that.type != null) {
            return false;
        }
        if (picture != null ? !picture.equals(that.picture) : that.picture != null) {
            return false;
        }
        if (exploreSuggest != null ? !exploreSuggest.equals(that.exploreSuggest) : that.exploreSuggest != null) {
            return false;
        }
        // Channel compares by identity, like ImageVersions below.
        if (channel != null) {
            if (!channel.equals(that.channel)) {
                return false;
            }
        } else if (that.channel != null) {
            return false;
        }
        if (imageVersions != null) {
            // When imageVersions is set, the result is its equals. When it is null, the other
            // object's imageVersions must be null too.
            return imageVersions.equals(that.imageVersions);
        }
        return that.imageVersions == null;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running total by 31 and adds one field's hash, with null
        // counting as 0 and booleans as 1 or 0. For example, id 5 gives 31*0+5 = 5, then a null
        // permalink makes it 155. Overflow wraps silently.
        int total = 0;
        total = 31 * total + id;
        total = 31 * total + (permalink != null ? permalink.hashCode() : 0);
        total = 31 * total + (title != null ? title.hashCode() : 0);
        total = 31 * total + (flag ? 1 : 0);
        // Arrays.hashCode pairs with the Arrays.equals call in equals, so arrays that are equal
        // there give equal hashes.
        total = 31 * total + Arrays.hashCode(abuses);
        total = 31 * total + (type != null ? type.hashCode() : 0);
        total = 31 * total + (picture != null ? picture.hashCode() : 0);
        total = 31 * total + (exploreSuggest != null ? exploreSuggest.hashCode() : 0);
        total = 31 * total + (like ? 1 : 0);
        total = 31 * total + (recoub ? 1 : 0);
        total = 31 * total + (channel != null ? channel.hashCode() : 0);
        total = 31 * total + (imageVersions != null ? imageVersions.hashCode() : 0);
        return total;
    }
}
