/*
 * Gson-mapped image description: a template string plus lists of the available versions and types.
 */
package com.evnelor.player.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageVersions {

    @SerializedName("template")
    public String template;
    @SerializedName("versions")
    public List<String> versions;
    @SerializedName("types")
    public List<String> types;


}
