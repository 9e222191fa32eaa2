package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "help" list (rules, about); the content is HTML.
 */
public class Info {

    @SerializedName("content")
    @Expose
    private String content;

    public String getContent() {
        return content;
    }

}
