/*
 * Holds one page-detail reply: which device, template file and page it concerns, a result flag
 * with failure text, and two base64 strings for the page image and its notes. The fields are
 * package-private and reach callers through plain getters and setters, which store values
 * unchanged without validation or decoding.
 */
package com.torletia.app.model;

public class GetPageDetailResponseBean {
    String deviceId;//设备标识
    String filePath;//模板文件路径
    /**
     * Being an int, the page index reads 0 when never set, so an unset value looks the same as
     * page 0.
     */
    int pageIndex;//模板文件页码
    String result;//成功或失败标志
    String info;//失败描述信息
    String imageBase64Str; //模板base64字符串
    String noteStr; //批注base64字符串

    public String getDeviceId() {
        return deviceId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getImageBase64Str() {
        return imageBase64Str;
    }

    public String getInfo() {
        return info;
    }

    public String getNoteStr() {
        return noteStr;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getResult() {
        return result;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setImageBase64Str(String imageBase64Str) {
        this.imageBase64Str = imageBase64Str;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setNoteStr(String noteStr) {
        this.noteStr = noteStr;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
