/*
 * Carries one device list to the activity; MdnsDiscoveryUtil's timer sets isComplete from its
 * fromMain flag and datas to a copy of its search list.
 */
package com.torletia.app.model;

import java.util.ArrayList;

public class DeviceListEvent {
    public DeviceListEvent(boolean isComplete, ArrayList<ConnectedPc> datas) {
        this.isComplete = isComplete;
        this.datas = datas;
    }


    /**
     * Leaves datas null, so receivers must allow for that.
     */
    public DeviceListEvent(boolean complete) {
        isComplete = complete;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public boolean isComplete;

    public ArrayList<ConnectedPc> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<ConnectedPc> datas) {
        this.datas = datas;
    }

    public ArrayList<ConnectedPc> datas;
}
