/*
 * Gson-mapped holder for deviceId, info and result strings; the @SerializedName values fix the
 * JSON keys, so renaming a Java field does not change what is read or written.
 */
package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

public class PushLoginOut {
    @SerializedName("deviceId")
    private String deviceId;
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

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
