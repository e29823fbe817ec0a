/*
 * Describes one device record that is used three ways: Gson fills the annotated fields from JSON
 * keys, DBFlow stores a subset through ConnectedDevice_Table, and Java serialization or sorting
 * acts on the whole object. The stored subset is id plus fifteen other fields. The rest, such as
 * cPort, cloudId, isMatch, connectStatus, isOnline and isMdns, exist only in memory and come back
 * as defaults after a database load. Lists sort by compareTo: matched devices first, then larger
 * connectTime first.
 */
package com.torletia.app.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("all")
public class ConnectedDevice extends BaseModel implements Serializable, Comparable<ConnectedDevice> {

    /**
     * Boxed Long that stays null until DBFlow writes back the generated key through
     * ConnectedDevice_Table.updateAutoIncrement. ConnectedDevice_Table.exists looks up a null id
     * or one above 0.
     */
    Long    id;
    @SerializedName("loginGuid")
    private String  loginGuid;
    @SerializedName("type")
    private String  type;
    String mid;
    @SerializedName("uname")
    private String  uname;

    @SerializedName("deviceId")
    private String  deviceId;

    @SerializedName("IPv4")
    private String  iPv4;
    @SerializedName("localMqttPort")
    private int     localMqttPort;
    @SerializedName("CPort")
    private int     cPort;
    @SerializedName("hostName")
    private String  hostName;
    @SerializedName("mname")
    private String  mname;
    @SerializedName("userName")
    private String  userName;
    @SerializedName("userId")
    private String  userId;
    @SerializedName("uid")
    private String  uid;
    @SerializedName("cloudId")
    private int     cloudId;
    /**
     * Public and also reached through isMatch() and setMatch(); compareTo puts matched devices
     * first. It is not a table column, so it reads false after loading from the database.
     */
    @SerializedName("isMatch")
    public  boolean isMatch;
    @SerializedName("fromLan")
    private boolean fromLan = false;
    boolean isLan;
    /**
     * -1 is only the default for a freshly built object. Both devicerole and sourceType are stored
     * columns, so a loaded row overwrites them with whatever the cursor returns.
     */
    int     devicerole  = -1;
    int     sourceType  = -1;
    /**
     * The JSON "deviceType" key fills this string, while getDeviceType() and setDeviceType() work
     * on deviceTypeInt. The two are separate fields, and only deviceTypeInt is a column.
     */
    @SerializedName("deviceType")
    String  deviceTypeString = "";
    int     deviceTypeInt;
    /**
     * connectTime is the sort key in compareTo, with larger values first; both times start at 0
     * and are stored columns.
     */
    long connectTime = 0L;
    long saveTime = 0L;

    String connectedPassword;

    /**
     * Not a column, so it is null on new and database-loaded objects until setConnectStatus is
     * called.
     */
    ConnectStatus connectStatus;

    public boolean isOnline;

    public int getCPort() {
        return cPort;
    }

    public int getCloudId() {
        return cloudId;
    }

    public ConnectStatus getConnectStatus() {
        return connectStatus;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public String getConnectedPassword() {
        return connectedPassword;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceTypeInt;
    }

    public int getDevicerole() {
        return devicerole;
    }

    public String getHostName() {
        return hostName;
    }

    public String getIPv4() {
        return iPv4;
    }

    public Long getId() {
        return id;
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

    public long getSaveTime() {
        return saveTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isFromLan() {
        return fromLan;
    }

    public boolean isLan() {
        return isLan;
    }

    public boolean isMatch() {
        return isMatch;
    }

    public boolean isMdns() {
        return isMdns;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setCPort(int cPort) {
        this.cPort = cPort;
    }

    public void setCloudId(int cloudId) {
        this.cloudId = cloudId;
    }

    public void setConnectStatus(ConnectStatus connectStatus) {
        this.connectStatus = connectStatus;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setConnectedPassword(String connectedPassword) {
        this.connectedPassword = connectedPassword;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceTypeInt) {
        this.deviceTypeInt = deviceTypeInt;
    }

    public void setDevicerole(int devicerole) {
        this.devicerole = devicerole;
    }

    public void setFromLan(boolean fromLan) {
        this.fromLan = fromLan;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setIPv4(String iPv4) {
        this.iPv4 = iPv4;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLan(boolean lan) {
        isLan = lan;
    }

    public void setLocalMqttPort(int localMqttPort) {
        this.localMqttPort = localMqttPort;
    }

    public void setLoginGuid(String loginGuid) {
        this.loginGuid = loginGuid;
    }

    public void setMatch(boolean match) {
        isMatch = match;
    }

    public void setMdns(boolean mdns) {
        isMdns = mdns;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Declared after the accessors that use it. Like isOnline, it is public and not a column, so
     * it resets to false on load.
     */
    public boolean isMdns;

    @Override
    public String toString() {
        return "ConnectedDevice{" + "mid='" + mid + '\'' + ", iPv4='" + iPv4 + '\'' + '}';
    }

    /**
     * Sorts newer connectTime first. A matched device sorts ahead of an unmatched one, whichever
     * side it is on; devices with the same match state fall through to the time compare.
     */
    @Override
    public int compareTo(ConnectedDevice device) {
        if(device.isMatch() && !this.isMatch())
            return 1;
        if(this.isMatch() && !device.isMatch())
            return -1;
        // Example: this.connectTime 100 and the other 200 gives 1, so this sorts after the newer
        // one. Equal times return 0 even for different devices, so a sort keeps their existing
        // relative order.
        if(device.getConnectTime() > this.getConnectTime())
            return 1;
        else if(device.getConnectTime() == this.getConnectTime())
            return 0;
        else
            return -1;
    }
}
