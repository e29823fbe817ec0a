/*
 * Asks for a screen to be shown or not, optionally with a request code or an already chosen PC;
 * each constructor sets needShowActivity plus at most one of the other two.
 */
package com.torletia.app.model;

public class ShowDeviceListEvent {
    /**
     * 是否需要显示相应activity界面
     */
    private boolean needShowActivity = false;

    public ShowDeviceListEvent(boolean needShowActivity) {
        this.needShowActivity = needShowActivity;
    }

    public ShowDeviceListEvent(boolean needShowActivity, int requestCode) {
        this.needShowActivity = needShowActivity;
        this.requestCode = requestCode;
    }

    public ShowDeviceListEvent(boolean needShowActivity, ConnectedPc pc) {
        this.needShowActivity = needShowActivity;
        this.pc = pc;
    }

    /**
     * Stays -1 when the one-argument or ConnectedPc constructor is used, marking that no request
     * code was given.
     */
    private int requestCode = -1;
    /**
     * 已选中目标电脑
     */
    private ConnectedPc pc;


    public ConnectedPc getPc() {
        return pc;
    }

    public void setPc(ConnectedPc pc) {
        this.pc = pc;
    }

    public boolean isNeedShowActivity() {
        return needShowActivity;
    }

    public void setNeedShowActivity(boolean needShowActivity) {
        this.needShowActivity = needShowActivity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }


}
