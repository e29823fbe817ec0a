/*
 * Carries one play-list entry for Gson. SerializedName binds each field to a capitalized JSON key
 * such as PageIndex, so the Java field names can change, but the annotation strings must match the
 * JSON. A missing numeric key leaves pageCount or pageIndex at 0.
 */
package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

public class PptPlayListDTO {

    @SerializedName("FilePath")
    private String filePath;
    @SerializedName("OpenedTime")
    private String openedTime;
    @SerializedName("PageCount")
    private int pageCount;
    @SerializedName("PageIndex")
    private int pageIndex;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getOpenedTime() {
        return openedTime;
    }

    public void setOpenedTime(String openedTime) {
        this.openedTime = openedTime;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
