/*
 * Collects the settings and callbacks for an MQTT client connection in one mutable holder. It
 * holds the broker url, the LAN flag, automatic reconnect, keep-alive, connection timeout, retry
 * count, client id, app credentials, a Paho IMqttActionListener, a MqttDealCallback and the
 * ConnectedDevice. Nothing here opens a connection or checks a value. Defaults are
 * connectionTimeout 3, retryCount 0 and keepAliveInterval 0; url and clientId start empty, both
 * flags false, and the callbacks and device null.
 */
package com.torletia.app.model;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;

public class MqttServiceBuildBean {

    /**
     * appKey and appId start as fixed literal strings and change only through their setters.
     */
    String appKey = "YOUR_APP_KEY";
    String appId = "YOUR_APP_ID";

    MqttDealCallback mqttDealCallback;
    IMqttActionListener iMqttActionListener;
    int keepAliveInterval;
    int connectionTimeout = 3;

    int retryCount = 0;

    private String url = "";
    private boolean isLan = false;

    private boolean automaticReconnect = false;

    String clientId = "";

    public String getUrl() {
        return url;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAutomaticReconnect() {
        return automaticReconnect;
    }

    public void setAutomaticReconnect(boolean automaticReconnect) {
        this.automaticReconnect = automaticReconnect;
    }


    public void setLan(boolean lan) {
        isLan = lan;
    }

    public boolean isLan() {
        return isLan;
    }

    public ConnectedDevice getConnectedDevice() {
        return connectedDevice;
    }

    public void setConnectedDevice(ConnectedDevice connectedDevice) {
        // Prints this holder and the new device to standard output on every call, before storing
        // it; the device may be null.
        System.out.println("MqttServiceBuildBean setConnectedDevice" + this + " " + connectedDevice);
        this.connectedDevice = connectedDevice;
    }

    ConnectedDevice connectedDevice;

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getKeepAliveInterval() {
        return keepAliveInterval;
    }

    public void setKeepAliveInterval(int keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * The listener is only stored and returned here; this holder never calls it.
     */
    public IMqttActionListener getMqttActionListener() {
        return iMqttActionListener;
    }

    public void setMqttActionListener(IMqttActionListener iMqttActionListener) {
        this.iMqttActionListener = iMqttActionListener;
    }

    public MqttDealCallback getMqttDealCallback() {
        return mqttDealCallback;
    }

    public void setMqttDealCallback(MqttDealCallback mqttDealCallback) {
        this.mqttDealCallback = mqttDealCallback;
    }


    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }


    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
