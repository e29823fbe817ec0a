package com.torletia.app.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A file kept in the user's local file list, stored by LocalFile_Table. Serializable because it is
 * passed to OperaActivity as an intent extra.
 */
public class LocalFile extends BaseModel implements Serializable {
    /**
     * Auto-increment row key; 0 means not yet saved.
     */
    int id;
    String fileName;
    long fileSize;
    long time;
    String filePath;
    String Md5;
    String userId;
    int type;
    String yearAndMouth;
    String url;
    String title;
    String content;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMd5() {
        return Md5;
    }

    public void setMd5(String md5) {
        Md5 = md5;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYearAndMouth(String yearAndMouth) {
        this.yearAndMouth = yearAndMouth;
    }

    public String getYearAndMouth() {
        return yearAndMouth;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }
}
