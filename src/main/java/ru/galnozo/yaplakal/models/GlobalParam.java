/*
 * Holds the common block that several reply classes read from the "global" key: version strings,
 * server time and generation time. Gson decodes them, and they are stored without parsing.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GlobalParam {

    @SerializedName("app_version")
    @Expose
    private String appVersion;
    @SerializedName("api_version")
    @Expose
    private String apiVersion;
    /**
     * serverTime stays a raw string; nothing here turns it into a date.
     */
    @SerializedName("server_time")
    @Expose
    private String serverTime;
    /**
     * Declared as Double, so it is null when the key is absent, and unboxing it without a check
     * can throw.
     */
    @SerializedName("generation_time")
    @Expose
    private Double generationTime;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Double getGenerationTime() {
        return generationTime;
    }

    public void setGenerationTime(Double generationTime) {
        this.generationTime = generationTime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

}
