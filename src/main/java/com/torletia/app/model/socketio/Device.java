/*
 * Holds a device as a pair of Strings, its name and its id.
 */
package com.torletia.app.model.socketio;

public class Device {
    /**
     * The fields are public as well as exposed through accessors, so a direct write and a setter
     * change the same value.
     */
    public String deviceName;
    public  String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String toString() {
        // Prints both values in single quotes, and a null value prints as 'null'.
        return "Device{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
