/*
 * Names a device, a template file path and a page index for a go-to-page notice, stored and
 * returned unchanged by plain accessors.
 */
package com.torletia.app.model;

public class GotoPageNotifyBean {
    String deviceId;//设备标识
    String filePath;//模板文件路径
    /**
     * An unset index reads 0.
     */
    int pageIndex;//模板文件页码

    public String getDeviceId() {
        return deviceId;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
