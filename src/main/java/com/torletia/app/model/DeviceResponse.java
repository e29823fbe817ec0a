/*
 * Holds a device reply: result and info status text, identity fields such as mid, deviceId, userId
 * and the names, and network values such as IPv4, localMqttPort, CPort and cloudId, each filled
 * from its SerializedName key. Plain getters and setters expose every field, with no checks or
 * conversion.
 */
package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Device reply deserialized by the SerializedName names; devicerole has no annotation and is left unset
 * unless set by hand.
 */
public class DeviceResponse {
    String devicerole;
   @SerializedName("mid")
    private String mid;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("userId")
    private String userId;
    // (用户名字)
    @SerializedName("userName")
    private String userName;
    // (在云端的名字)
    @SerializedName("mname")
    private String mname;
    // (电脑名)
    @SerializedName("hostName")
    private String hostName;
    // (局域网本地mqtt服务端口)
    @SerializedName("localMqttPort")
    private int localMqttPort;
    /**
     * Status text of the reply; this class does not interpret it.
     */
    @SerializedName("result")
    private String result;
    @SerializedName("info")
    private String info;
    // (ipv4)
    @SerializedName("IPv4")
    private String iPv4;
    /**
     * Stays 0 when the reply omits the key, because Gson leaves unmatched fields at their
     * defaults.
     */
    @SerializedName("cloudId")
    private int cloudId;
    @SerializedName("CPort")
    private int cPort;
    /**
     * The no-arg constructor lets Gson build instances, leaving every field at its default until
     * keys are matched.
     */
    public DeviceResponse() {
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getLocalMqttPort() {
        return localMqttPort;
    }

    public void setLocalMqttPort(int localMqttPort) {
        this.localMqttPort = localMqttPort;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }



    public void setCloudId(int cloudId) {
        this.cloudId = cloudId;
    }



    public void setCPort(int cPort) {
        this.cPort = cPort;
    }



    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }





    /**
     * Reads the value filled from the "IPv4" key.
     */
    public String getIPv4() {
        return iPv4;
    }

    public void setIPv4(String iPv4) {
        this.iPv4 = iPv4;
    }

    public int getCloudId() {
        return cloudId;
    }

    public int getCPort() {
        return cPort;
    }

    public String getDevicerole() {
        return devicerole;
    }

    public void setDevicerole(String devicerole) {
        this.devicerole = devicerole;
    }
}
