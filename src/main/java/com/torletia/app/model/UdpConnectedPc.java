/*
 * Describes a PC as reported over UDP: its ids, names, addresses, ports, channel, role, partner
 * and version, all stored as strings. Gson maps each field through its SerializedName key, and
 * many keys differ from their field name only in case. Each of the seventeen fields has one getter
 * and one setter.
 */
package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

public class UdpConnectedPc  {

    @SerializedName("bmac")
    private String bmac;
    /**
     * The key is CPort with a capital C while the field is cPort; Gson follows the annotation, so
     * renaming the field is harmless but editing the key breaks the mapping.
     */
    @SerializedName("CPort")
    private String cPort;
    /**
     * CanOperate is a string, not a boolean, so callers have to compare its text.
     */
    @SerializedName("CanOperate")
    private String canOperate;
    @SerializedName("dev")
    private String dev;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("devicerole")
    private String devicerole;
    /**
     * The IPExt and IPv4 keys start with uppercase IP while the fields use iP; the accessor names
     * getIPExt and getIPv4 follow the key casing.
     */
    @SerializedName("IPExt")
    private String iPExt;

    /**
     * setIPv4 sits apart from the other setters, above its field, but writes iPv4 the same way
     * they write theirs.
     */
    public void setIPv4(String IPv4) {
        this.iPv4 = IPv4;
    }

    @SerializedName("IPv4")
    private String iPv4;
    @SerializedName("localMqttPort")
    private String localMqttPort;
    @SerializedName("mid")
    private String mid;
    @SerializedName("mname")
    private String mname;
    /**
     * Key and field both use the spelling Muticast; the key must match the incoming data exactly.
     */
    @SerializedName("MuticastChannel")
    private String muticastChannel;
    @SerializedName("Partner")
    private String partner;
    @SerializedName("uid")
    private String uid;
    @SerializedName("uname")
    private String uname;
    @SerializedName("VPort")
    private String vPort;
    @SerializedName("Ver")
    private String ver;

    public String getBmac() {
        return bmac;
    }

    public String getCPort() {
        return cPort;
    }

    public String getCanOperate() {
        return canOperate;
    }

    public String getDev() {
        return dev;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDevicerole() {
        return devicerole;
    }

    public String getIPExt() {
        return iPExt;
    }

    public String getIPv4() {
        return iPv4;
    }

    public String getLocalMqttPort() {
        return localMqttPort;
    }

    public String getMid() {
        return mid;
    }

    public String getMname() {
        return mname;
    }

    public String getMuticastChannel() {
        return muticastChannel;
    }

    public String getPartner() {
        return partner;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getVPort() {
        return vPort;
    }

    public String getVer() {
        return ver;
    }

    public void setBmac(String bmac) {
        this.bmac = bmac;
    }

    public void setCPort(String cPort) {
        this.cPort = cPort;
    }

    public void setCanOperate(String canOperate) {
        this.canOperate = canOperate;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDevicerole(String devicerole) {
        this.devicerole = devicerole;
    }

    public void setIPExt(String iPExt) {
        this.iPExt = iPExt;
    }

    public void setLocalMqttPort(String localMqttPort) {
        this.localMqttPort = localMqttPort;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public void setMuticastChannel(String muticastChannel) {
        this.muticastChannel = muticastChannel;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setVPort(String vPort) {
        this.vPort = vPort;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
