/*
 * Bundles reply values (approval, device id, info, port and result) in package-visible fields with
 * plain getters and setters and no checks.
 */
package com.torletia.app.model;

@SuppressWarnings("all")
public class CommonResponseBean {

    String approved;
    String deviceId;
    String info;
    /**
     * Primitive int, so it reads 0 until set; every other field is a String that starts null.
     */
    int    port;
    String result;

    public String getApproved() {
        return approved;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInfo() {
        return info;
    }

    public int getPort() {
        return port;
    }

    public String getResult() {
        return result;
    }

    public void setApproved(String approved) {
        this.approved = approved;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
