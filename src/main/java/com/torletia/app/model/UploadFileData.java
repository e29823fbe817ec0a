/*
 * Describes one stored file: its size, extension, id, MD5 hash, download URL, name, relative path
 * and upload time, each bound by Gson to the key in its annotation. Each getter and setter reads
 * or writes only its own field.
 */
package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Stored file description bound by SerializedName keys; the key "reletivePath" is spelled that way and must
 * keep that spelling to match the data.
 */
public class UploadFileData {

    /**
     * size and uploadTime are primitive longs, so a missing key leaves them at 0 rather than null,
     * and a 0 cannot be told apart from a real zero.
     */
    @SerializedName("size")
    private long size;
    @SerializedName("ext")
    private String ext;
    @SerializedName("id")
    private String id;
    /**
     * The hash is stored as text exactly as given; nothing here computes or checks it.
     */
    @SerializedName("md5")
    private String md5;
    @SerializedName("downloadUrl")
    private String downloadUrl;
    @SerializedName("name")
    private String name;
    @SerializedName("reletivePath")
    private String reletivePath;
    @SerializedName("uploadTime")
    private long uploadTime;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getExt() {
        return ext;
    }

    public String getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public String getReletivePath() {
        return reletivePath;
    }

    public long getSize() {
        return size;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReletivePath(String reletivePath) {
        this.reletivePath = reletivePath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }
}
