/*
 * Gson target holding the single pm_new_mails value, kept as its raw string rather than parsed to
 * a number.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Badges {

    @SerializedName("pm_new_mails")
    @Expose
    private String pmNewMails;

    public String getPmNewMails() {
        return pmNewMails;
    }

    public void setPmNewMails(String pmNewMails) {
        this.pmNewMails = pmNewMails;
    }

}
