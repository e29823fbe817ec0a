package com.torletia.app.model;

import java.util.List;

/**
 * One open presentation on the classroom PC (an entry of pptPlayList in the camelCase keys of the
 * PPT replies); the app fills in a missing name and the page details.
 */
public class PPTData {
    private String filePath;
    private String fileName;
    private String fileMd5;
    private int pageCount;
    private int pageIndex;
    private List<NewPptPageDetail> pptPageDetails;

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<NewPptPageDetail> getPptPageDetails() {
        return pptPageDetails;
    }

    public void setPptPageDetails(List<NewPptPageDetail> pptPageDetails) {
        this.pptPageDetails = pptPageDetails;
    }
}
