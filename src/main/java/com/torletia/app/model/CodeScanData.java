/*
 * Holds host, address, port, cloud and user values that Gson decodes from JSON. Each field is
 * bound to the key given in its @SerializedName, so a Java field can be renamed without changing
 * parsing. Every key except VPort is also a key that ConnectedDevice reads, either by annotation
 * or, for mid, by its field name.
 */
package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("all")
public class CodeScanData {

    /**
     * The JSON key is upper-case "CPort" while the field and accessors use cPort. Gson matches
     * only the annotated string, so editing that string changes which key is read.
     */
    @SerializedName("CPort")
    private int cPort;
    @SerializedName("IPv4")
    private String iPv4;
    /**
     * Primitive int: when the key is absent Gson leaves it at 0, so a missing value cannot be told
     * apart from a sent zero.
     */
    @SerializedName("cloudId")
    private int    cloudId;
    @SerializedName("hostName")
    private String hostName;
    @SerializedName("localMqttPort")
    private int    localMqttPort;
    @SerializedName("loginGuid")
    private String loginGuid;
    @SerializedName("mid")
    private String mid;
    @SerializedName("mname")
    private String mname;
    @SerializedName("type")
    private String type;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("VPort")
    private int    vPort;

    public int getCPort() {
        return cPort;
    }

    public int getCloudId() {
        return cloudId;
    }

    public String getHostName() {
        return hostName;
    }

    public String getIPv4() {
        return iPv4;
    }

    public int getLocalMqttPort() {
        return localMqttPort;
    }

    public String getLoginGuid() {
        return loginGuid;
    }

    public String getMid() {
        return mid;
    }

    public String getMname() {
        return mname;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCPort(int cPort) {
        this.cPort = cPort;
    }

    public void setCloudId(int cloudId) {
        this.cloudId = cloudId;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setIPv4(String iPv4) {
        this.iPv4 = iPv4;
    }

    public void setLocalMqttPort(int localMqttPort) {
        this.localMqttPort = localMqttPort;
    }

    public void setLoginGuid(String loginGuid) {
        this.loginGuid = loginGuid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
