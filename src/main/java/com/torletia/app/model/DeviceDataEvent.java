package com.torletia.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Event carrying a snapshot of a device list.
 */
public class DeviceDataEvent {
    List<ConnectedDevice> ConnectedPcs;

    public DeviceDataEvent(  List<ConnectedDevice> connectedPcs) {
        // Copies the given list so later changes to the caller's list do not show in the event; a
        // null argument throws here.
        this.ConnectedPcs=new ArrayList<ConnectedDevice>();
        this.ConnectedPcs.addAll(connectedPcs) ;
    }

    public List<ConnectedDevice> getConnectedPcs() {
        return ConnectedPcs;
    }

    public void setConnectedPcs(List<ConnectedDevice> connectedPcs) {
        // Unlike the constructor, this keeps the given list without copying.
        this.ConnectedPcs = connectedPcs;
    }

    @Override
    public String toString() {
        return "DeviceDataEvent{" +
                "ConnectedPcs=" + ConnectedPcs +
                '}';
    }
}
