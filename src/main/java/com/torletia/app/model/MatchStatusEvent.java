/*
 * Carries a boolean flag b and a device id string, both set together by the single constructor and
 * changeable afterwards through setters.
 */
package com.torletia.app.model;

public class MatchStatusEvent {
    boolean b;

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    String deviceId;

    public MatchStatusEvent(boolean b, String deviceId) {
        this.b = b;
        this.deviceId = deviceId;
    }
}
