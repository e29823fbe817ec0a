/*
 * Carries one ConnectedDevice as the payload of an event; the device is given when the event is
 * built and can be replaced through the setter.
 */
package com.torletia.app.model;

public class AutoConnectLastDeviceEvent {
    ConnectedDevice connectedDevice;

    public AutoConnectLastDeviceEvent(ConnectedDevice connectedDevice){
        this.connectedDevice = connectedDevice;
    }

    public ConnectedDevice getConnectedDevice() {
        return connectedDevice;
    }

    public void setConnectedDevice(ConnectedDevice connectedDevice) {
        this.connectedDevice = connectedDevice;
    }
}
