package com.torletia.app.model;

/**
 * Reply of the classroom PC to the user login sent after a scan or match; result "0" means the
 * login was accepted.
 */
public class ScanPushUserResponseData {
    private String result;
    private String info;
    private String deviceId;

    public String getResult() {
        return result;
    }

    public String getInfo() {
        return info;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
