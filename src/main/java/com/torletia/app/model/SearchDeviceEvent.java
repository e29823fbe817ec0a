/*
 * Holds two flags, froMain and Stop, set together by the constructor; this class never reads them,
 * so their meaning lies with whoever sends and receives the event.
 */
package com.torletia.app.model;

public class SearchDeviceEvent {
    public SearchDeviceEvent(boolean froMain, boolean stop) {
        this.froMain = froMain;
        this.Stop = stop;
    }

    boolean froMain;
    boolean Stop;

    public boolean isFroMain() {
        return froMain;
    }

    public void setFroMain(boolean froMain) {
        this.froMain = froMain;
    }

    public boolean isStop() {
        return Stop;
    }

    public void setStop(boolean stop) {
        Stop = stop;
    }
}
