/*
 * Keeps one shared, eagerly created instance holding LAN and cloud connection state, the connected
 * device for each, MQTT stream hosts, client ids and ports, push availability and status, and a
 * LanSessionManager. The three lists are static, so they belong to the class, and their instance
 * setters replace them for every caller. reset returns both statuses to INIT, drops both devices
 * and empties the three lists in place, but leaves isLan, the stream settings, the push fields and
 * the thread untouched. getCloudConnectStatus is the only synchronized accessor.
 */
package com.torletia.app.model;

import java.util.ArrayList;

import app.lan.LanSessionManager;

/**
 * 记录连接和数据流信息
 */
public class DataCenterManager {
    /**
     * 局域网连接状态
     */
    ConnectStatus lanConnectStatus = ConnectStatus.INIT;
    /**
     * 局域网连接的连接者玩家
     */
    ConnectedDevice lanConnectConnectedDevice=null;
    /**
     * Raw list shared by the whole class; getLanConnectPcList hands it out typed as
     * ConnectedDevice without checking its elements.
     */
    public static ArrayList lanConnectPcList = new ArrayList();
    /**
     * 是否为局域网
     */
    boolean isLan;
    /**
     * 云连接状态
     */
    ConnectStatus cloudConnectStatus = ConnectStatus.INIT;
    /**
     * 云连接的连接者玩家
     */
    ConnectedDevice cloudConnectConnectedDevice=null;
    public static ArrayList cloudConnectPcList = new ArrayList();
   public static ArrayList controlDataArrayList = new ArrayList();
    String controlStreamMqttHost;
    String controlSownerStreamMqttClientId;
    String controlsStreamMqttClientId;
    int controlsStreamMqttPort;

    String ownerStreamMqttClientId;
     String streamMqttClientId;
    String streamMqttHost;
    int streamMqttPort;
    /**
     * 云端推送服务是否可用
     */
    boolean pushAvailable;
    /**
     * 云推屏status
     */
    PushStatus pushStatus = PushStatus.STOP;
   /**
    * 局域网连接线程
    */
    LanSessionManager thread;
    /**
     * Created when the class loads; the private constructor keeps this the only instance, and it
     * is reachable through this public field as well as getInstance.
     */
    public static DataCenterManager dataCenterManager=new DataCenterManager();
    private DataCenterManager(){}

    public static DataCenterManager getInstance() {
        return dataCenterManager;
    }

    public void reset(){
        // Both statuses go back to INIT together.
        lanConnectStatus=cloudConnectStatus= ConnectStatus.INIT;
        lanConnectConnectedDevice=null;
        cloudConnectConnectedDevice=null;
        // clear() empties whatever list the static field holds now, including one put there by a
        // setter, and callers that kept a reference see it emptied.
        lanConnectPcList.clear();
        cloudConnectPcList.clear();
        controlDataArrayList.clear();
    }
    public  ConnectedDevice getLanConnectConnectedDevice() {
        return lanConnectConnectedDevice;
    }

    public  void setLanConnectConnectedDevice(ConnectedDevice lanConnectConnectedDevice) {
        this.lanConnectConnectedDevice = lanConnectConnectedDevice;
    }

    public  ConnectStatus getLanConnectStatus() {
        return lanConnectStatus;
    }

    public void setLanConnectStatus(ConnectStatus lanConnectStatus) {
        this.lanConnectStatus = lanConnectStatus;
        // Every status change is printed to standard output.
        System.out.println("setLanConnectStatus"+lanConnectStatus);
    }

    public static ArrayList<ConnectedDevice> getLanConnectPcList() {
        return lanConnectPcList;
    }

    public  void setLanConnectPcList(ArrayList<ConnectedDevice> lanConnectPcList) {
        // An instance setter writing a static field: the new list replaces the shared one, while
        // references taken earlier still point to the old list.
        DataCenterManager.lanConnectPcList = lanConnectPcList;
    }

    public  boolean isLan() {
        return isLan;
    }

    public  void setLan(boolean lan) {
        isLan = lan;
    }

    public  ConnectedDevice getCloudConnectConnectedDevice() {
        return cloudConnectConnectedDevice;
    }

    public  void setCloudConnectConnectedDevice(ConnectedDevice cloudConnectConnectedDevice) {
        this.cloudConnectConnectedDevice = cloudConnectConnectedDevice;
    }

    /**
     * Locks on the singleton, but setCloudConnectStatus does not take that lock.
     */
    public synchronized ConnectStatus getCloudConnectStatus() {
        return cloudConnectStatus;
    }

    public  void setCloudConnectStatus(ConnectStatus cloudConnectStatus) {
        this.cloudConnectStatus = cloudConnectStatus;
    }

    public static ArrayList<ConnectedDevice> getCloudConnectPcList() {
        return cloudConnectPcList;
    }

    public  void setCloudConnectPcList(ArrayList<ConnectedDevice> cloudConnectPcList) {
        DataCenterManager.cloudConnectPcList = cloudConnectPcList;
    }

    public  ArrayList getControlDataArrayList() {
        return controlDataArrayList;
    }

    public  void setControlDataArrayList(ArrayList controlDataArrayList) {
        DataCenterManager.controlDataArrayList = controlDataArrayList;
    }

    public  DataCenterManager getDataCenterManager() {
        // Returns the same singleton that getInstance returns.
        return dataCenterManager;
    }

    /**
     * 流媒体服务IP地址
     */
    public String getStreamMqttHost() {
        return streamMqttHost;
    }

    public void setStreamMqttHost(String streamMqttHost) {
        this.streamMqttHost = streamMqttHost;
    }

    public String getStreamMqttClientId() {
        return streamMqttClientId;
    }

    public void setStreamMqttClientId(String streamMqttClientId) {
        this.streamMqttClientId = streamMqttClientId;
    }
    /**
     * 推屏接口IP MQTT的端口
     */
    public int getStreamMqttPort() {
        return streamMqttPort;
    }

    public void setStreamMqttPort(int streamMqttPort) {
        this.streamMqttPort = streamMqttPort;
    }

    public String getControlStreamMqttHost() {
        return controlStreamMqttHost;
    }

    public void setControlStreamMqttHost(String controlStreamMqttHost) {
        this.controlStreamMqttHost = controlStreamMqttHost;
    }

    public String getControlSownerStreamMqttClientId() {
        return controlSownerStreamMqttClientId;
    }

    public void setControlSownerStreamMqttClientId(String controlSownerStreamMqttClientId) {
        this.controlSownerStreamMqttClientId = controlSownerStreamMqttClientId;
    }
    public String getOwnerStreamMqttClientId() {
        return ownerStreamMqttClientId;
    }

    public void setOwnerStreamMqttClientId(String ownerStreamMqttClientId) {
        this.ownerStreamMqttClientId = ownerStreamMqttClientId;
    }

    public boolean isPushAvailable() {
        return pushAvailable;
    }

    public void setPushAvailable(boolean pushAvailable) {
        this.pushAvailable = pushAvailable;
    }

    public PushStatus getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(PushStatus pushStatus) {
        this.pushStatus = pushStatus;
    }

    public LanSessionManager getThread() {
        // Holds the LanSessionManager set by setThread; reset does not clear it.
        return thread;
    }

    public void setThread(LanSessionManager thread) {
        this.thread = thread;
    }

    public String getControlsStreamMqttClientId() {
        return controlsStreamMqttClientId;
    }

    public void setControlsStreamMqttClientId(String controlsStreamMqttClientId) {
        this.controlsStreamMqttClientId = controlsStreamMqttClientId;
    }

    public int getControlsStreamMqttPort() {
        return controlsStreamMqttPort;
    }

    public void setControlsStreamMqttPort(int controlsStreamMqttPort) {
        this.controlsStreamMqttPort = controlsStreamMqttPort;
    }
}
