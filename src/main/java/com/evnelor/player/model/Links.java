/*
 * Gson model holding the image versions found under the web key.
 */
package com.evnelor.player.model;

import com.google.gson.annotations.SerializedName;

public final class Links {
    @SerializedName("web")
    public ImageVersions web;
}
