/*
 * Carries a list of PPTData as one event object; the accessors read and replace that list under
 * the name controlDatas.
 */
package com.torletia.app.model.EventBusBean;

import com.torletia.app.model.PPTData;

import java.util.ArrayList;

public class OnDataChange {

    ArrayList<PPTData> PPTData;

    public OnDataChange(ArrayList<PPTData> PPTData) {
        this.PPTData = PPTData;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * event.
     */
    public ArrayList<PPTData> getControlDatas() {
        return PPTData;
    }

    public void setControlDatas(ArrayList<PPTData> PPTData) {
        this.PPTData = PPTData;
    }
}
