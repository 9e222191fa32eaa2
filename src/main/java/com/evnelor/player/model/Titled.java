/*
 * Base for models with a Gson-mapped title, which toString returns directly.
 */
package com.evnelor.player.model;

import com.google.gson.annotations.SerializedName;

public abstract class Titled {
    @SerializedName("title")
    public String title;

    @Override
    public String toString() {
        return title;
    }
}
