/*
 * Holds one remote computer's connection record: address, port, names, version, and connect and
 * error-exit times, plus flags that live only in memory, such as connecting, connected, local-data
 * and self-disconnect. setConnected(true) stamps connectTime with the current clock, and compareTo
 * uses that flag and timestamp to order records connected first, then most recent first. update2
 * passes five fields to ConnectPcDataStore.saveOrUpdate and inserts through save() only when that
 * call returns false. getName and isSingleIp share one rule: a record with neither hostname nor
 * mname is known only by its ip.
 */
package com.torletia.app.model;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

import com.torletia.commonlib.log.Mylog;
import com.torletia.app.database.ConnectPcDataStore;
import com.google.gson.annotations.SerializedName;

/**
 * A device record that is both a DBFlow row and a value deserialized by the SerializedName-annotated names;
 * only id, mid, ip, port, hostname, connectTime, hostVer, isLan and errExitTime reach the table.
 */
public class ConnectedPc extends BaseModel implements Serializable,Comparable<ConnectedPc> {
    /**
     * Row key; null on a fresh instance until ConnectedPc_Table.updateAutoIncrement writes the
     * generated value after an insert.
     */
    Long id;
    /**
     * Starts as "" rather than null, so an unset mid is bound to the table as an empty string.
     */
    private String mid = "";
    String blueToothAddress;
    String ip;
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("userId")
    public String userId;
    @SerializedName("userName")
    public String userName;
    @SerializedName("cloudId")
    public int cloudId;
    @SerializedName("mname")
    public String mname;
    @SerializedName("hostName")
    String hostname;
    @SerializedName("IPv4")
    public String iPv4;
    @SerializedName("isMatch")
    public boolean isMatch;
    @SerializedName("VPort")
    public int vPort;
    @SerializedName("CPort")
    public int cPort;
    @SerializedName("localMqttPort")
    public String localMqttPort;
    int port;
    String hostVer;
    private String uid = "";
    private String uname = "";
    /**
     * Epoch milliseconds of the last connect; 0 means it was never stamped. It is stored in the
     * table and decides sort order in compareTo.
     */
    long connectTime = 0;
    private boolean isConnected;
    boolean isLan;
    boolean isConnecting;
    private String eventName = "";
            /**
             * Stored in the errExitTime column; stays 0 unless set.
             */
            long errExitTime = 0;
    public String getLocalMqttPort() {
        return localMqttPort;
    }

    public void setLocalMqttPort(String localMqttPort) {
        this.localMqttPort = localMqttPort;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        // Only a true value restamps connectTime; passing false keeps the last connect time, so a
        // dropped record still sorts by when it was last connected.
        if (connected) {
            setConnectTime(System.currentTimeMillis());
        }
        isConnected = connected;
    }

    public boolean isLan() {
        return isLan;
    }

    public void setLan(boolean lan) {
        isLan = lan;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public void setConnecting(boolean connecting) {
        isConnecting = connecting;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getHostVer() {
        return hostVer;
    }

    public void setHostVer(String hostVer) {
        this.hostVer = hostVer;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int compareTo(final ConnectedPc o) {
        if (o.isConnected() && !isConnected()) {
            return 1;
        } else if (isConnected() && !o.isConnected()) {
            return -1;
        } else if (o.getConnectTime() > getConnectTime()) {

            return 1;
        } else if (o.getConnectTime() == getConnectTime()) {
            return 0;
        } else {
            return -1;
        }

    }

    public String getiPv4() {
        return iPv4;
    }

    public void setiPv4(String iPv4) {
        this.iPv4 = iPv4;
    }

    public boolean isMatch() {
        return isMatch;
    }

    public void setMatch(boolean match) {
        isMatch = match;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    // Saves only when the repository does not already hold this record
    public void update2(){
        // Only mid, connectTime, ip, mname and hostname go to the store here; port, hostVer, isLan
        // and errExitTime reach the table only through save().
        if (!ConnectPcDataStore.saveOrUpdate(mid, connectTime, ip, mname, hostname)){
            Mylog.log("保存的新的设备名："+getName()+" "+getIp());
            save();
        }
    }
    public String getName() {
        // Falls back to ip only when both names are empty; otherwise hostname is returned as is,
        // so mname only gates the fallback and is never returned here.
        if (TextUtils.isEmpty(hostname) && TextUtils.isEmpty(mname)){
            return ip;
        }
        return hostname ;
    }

    public boolean isSingleIp() {
        // True exactly when getName would fall back to the ip.
        return TextUtils.isEmpty(hostname) && TextUtils.isEmpty(mname) ;
    }


    /**
     * The device name lives in mname, the field filled from the JSON key "mname"; it is not a
     * table column.
     */
    public String getDeviceName() {
        return mname;
    }

    public String getHostname() {
        return hostname;
    }

    public void setDeviceName(String deviceName) {
        this.mname = deviceName;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getErrExitTime() {
        return errExitTime;
    }

    public void setErrExitTime(long errExitTime) {
        this.errExitTime = errExitTime;
    }

    /**
     * Defaults to true and is not a table column, so a record loaded from the table always starts
     * true.
     */
    private boolean isLocalData=true;

    public boolean isLocalData() {
        return isLocalData;
    }

    public void setLocalData(boolean localData) {
        isLocalData = localData;
    }

    /**
     * Defaults to false and is kept only in memory.
     */
    private boolean disconnectByself=false;

    public boolean isDisconnectByself() {
        return disconnectByself;
    }

    public void setDisconnectByself(boolean disconnectByself) {
        this.disconnectByself = disconnectByself;
    }
}
