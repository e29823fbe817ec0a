/*
 * Wraps a device list for a list-update event, exposed both as a public field and through
 * accessors.
 */
package com.torletia.app.model;

import java.util.ArrayList;

public class LanDeviceListEvent {
    //设备列表更新事件
    public ArrayList<ConnectedDevice> deviceLists;

    /**
     * Keeps the caller's list reference itself, so later edits to that list show through the
     * event.
     */
    public LanDeviceListEvent(ArrayList<ConnectedDevice> lists) {
        this.deviceLists = lists;
    }

    public ArrayList<ConnectedDevice> getDeviceLists() {
        return deviceLists;
    }

    public void setDeviceLists(ArrayList<ConnectedDevice> deviceLists) {
        this.deviceLists = deviceLists;
    }
}
