/*
 * Maps a JSON device record (ids, names, host, IPv4 address and ports) into fields through Gson
 * @SerializedName keys, exposed through getters and setters. Only getDevicerole does work: the
 * role is stored as a String but read back as an int flag, so its setter and getter use different
 * types. cloudId and the ports are primitive ints and read 0 when their keys are absent.
 */
package com.torletia.app.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MqttIsOnline {
    @SerializedName("mid")
    private String mid;
    @SerializedName("mname")
    private String mname;
    @SerializedName("cloudId")
    private int cloudId;
    /**
     * The JSON keys IPv4 and CPort start with capitals, so these annotations are what bind them to
     * the fields iPv4 and cPort.
     */
    @SerializedName("IPv4")
    private String iPv4;
    @SerializedName("hostName")
    private String hostName;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("devicerole")
    private String devicerole;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("localMqttPort")
    private int localMqttPort;
    @SerializedName("CPort")
    private int cPort;

    public String getMid() {
        return mid;
    }

    public String getMname() {
        return mname;
    }

    public int getCloudId() {
        return cloudId;
    }

    public String getIPv4() {
        return iPv4;
    }

    public String getHostName() {
        return hostName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns 0 only when the stored text equals "0"; any other value, including null or "00",
     * yields 1. TextUtils.equals tolerates null, so an unset role maps to 1 rather than throwing.
     */
    public int getDevicerole() {
        return !TextUtils.equals(devicerole, "0") ? 1 : 0;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getLocalMqttPort() {
        return localMqttPort;
    }

    public int getCPort() {
        return cPort;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public void setCloudId(int cloudId) {
        this.cloudId = cloudId;
    }

    public void setIPv4(String iPv4) {
        this.iPv4 = iPv4;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDevicerole(String devicerole) {
        this.devicerole = devicerole;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLocalMqttPort(int localMqttPort) {
        this.localMqttPort = localMqttPort;
    }

    public void setCPort(int cPort) {
        this.cPort = cPort;
    }
}
