/*
 * Carries a list of ConnectedPc records. The constructor copies the given list into a new
 * ArrayList, so later changes to the caller's list do not show here, while setConnectedPcs stores
 * the passed list itself.
 */
package com.torletia.app.model;

import java.util.ArrayList;
import java.util.List;

public class DeviceDataEvent {
    List<ConnectedPc> ConnectedPcs;

    public DeviceDataEvent(  List<ConnectedPc> connectedPcs) {
        // A null argument throws NullPointerException at addAll.
        this.ConnectedPcs=new ArrayList<ConnectedPc>();
        this.ConnectedPcs.addAll(connectedPcs) ;
    }

    public List<ConnectedPc> getConnectedPcs() {
        return ConnectedPcs;
    }

    public void setConnectedPcs(List<ConnectedPc> connectedPcs) {
        this.ConnectedPcs = connectedPcs;
    }

    @Override
    public String toString() {
        return "DeviceDataEvent{" +
                "ConnectedPcs=" + ConnectedPcs +
                '}';
    }
}
