/*
 * Pairs a device id with a query device type, both Strings set by the only constructor and
 * editable through setters. There is no no-argument constructor, so it cannot be built empty.
 */
package com.torletia.app.model;

public class MqttIsOnlineBean {
    String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getQueryDeviceType() {
        return queryDeviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setQueryDeviceType(String queryDeviceType) {
        this.queryDeviceType = queryDeviceType;
    }

    String queryDeviceType;

    public MqttIsOnlineBean(String deviceId, String queryDeviceType) {
        this.deviceId = deviceId;
        this.queryDeviceType = queryDeviceType;
    }
}
