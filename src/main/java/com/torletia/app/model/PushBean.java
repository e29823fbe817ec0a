/*
 * Mutable holder for device id, info and result strings plus an MQTT stream client id, host and
 * port. Fields are package-private, so same-package code can reach them without the accessors.
 */
package com.torletia.app.model;

public class PushBean {
    String deviceId;
    String info;
    String result;
    String streamMqttClientId;
    String streamMqttHost;
    /**
     * Stays 0 until setStreamMqttPort is called, because int fields default to zero.
     */
    int streamMqttPort;

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getInfo() {
        return this.info;
    }

    public String getResult() {
        return this.result;
    }

    public String getStreamMqttClientId() {
        return this.streamMqttClientId;
    }

    public String getStreamMqttHost() {
        return this.streamMqttHost;
    }

    public int getStreamMqttPort() {
        return this.streamMqttPort;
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

    public void setStreamMqttClientId(String streamMqttClientId) {
        this.streamMqttClientId = streamMqttClientId;
    }

    public void setStreamMqttHost(String streamMqttHost) {
        this.streamMqttHost = streamMqttHost;
    }

    public void setStreamMqttPort(int streamMqttPort) {
        this.streamMqttPort = streamMqttPort;
    }

}
