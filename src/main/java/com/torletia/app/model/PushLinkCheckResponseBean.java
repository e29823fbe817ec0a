/*
 * Gson-mapped response whose @SerializedName keys equal the field names, so renaming a Java field
 * keeps the JSON key unchanged.
 */
package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

public class PushLinkCheckResponseBean {
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("hasDownload")
    private boolean hasDownload;
    @SerializedName("info")
    private String info;
    @SerializedName("result")
    private String result;

    public String getDeviceId() {
        return deviceId;
    }

    public String getInfo() {
        return info;
    }

    public String getResult() {
        return result;
    }

    public boolean isHasDownload() {
        return hasDownload;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
