/*
 * Holds a reply that lists PPT items: result and info status strings, the deviceId it concerns,
 * and pptPlayList of PPTData, each filled from the matching SerializedName key. Plain accessors
 * expose the fields without checks.
 */
package com.torletia.app.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class GetPPTListResponseBean {

    @SerializedName("result")
    private String result;
    @SerializedName("info")
    private String info;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("pptPlayList")
    private ArrayList<PPTData> pptPlayList;

    public void setResult(String result) {
        this.result = result;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPptPlayList(ArrayList<PPTData> pptPlayList) {
        this.pptPlayList = pptPlayList;
    }

    public String getResult() {
        return result;
    }

    public String getInfo() {
        return info;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ArrayList<PPTData> getPptPlayList() {
        return pptPlayList;
    }

    @Override
    public String toString() {
        // Prints result and info, plus the list size rather than its items, reporting 0 when the
        // list is null; deviceId is left out.
        return "GetPPTListResponseBean{" +
                "result='" + result + '\'' +
                ", info='" + info + '\'' +
                ", pptPlayList.size=" + (pptPlayList == null ? 0 : pptPlayList.size()) +
                '}';
    }
}
