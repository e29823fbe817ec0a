/*
 * Carries a list of ConnectedDevice objects as an event payload; the field is public and holds the
 * list by reference, so receivers share the sender's list.
 */
package com.torletia.app.model;

import java.util.ArrayList;

public class CloudDeviceListEvent {

    public ArrayList<ConnectedDevice> deviceLists;

    public CloudDeviceListEvent(ArrayList<ConnectedDevice> deviceLists){
        this.deviceLists = deviceLists;
    }

    public ArrayList<ConnectedDevice> getDeviceLists() {
        return deviceLists;
    }

    public void setDeviceLists(ArrayList<ConnectedDevice> deviceLists) {
        this.deviceLists = deviceLists;
    }
}
