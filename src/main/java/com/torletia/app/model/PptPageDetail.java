/*
 * Describes one page of a presentation file, found by the file's Md5 and the pageindex, with its
 * notes and thumbnail data. It extends DBFlow's BaseModel. PptPageDetail_Table stores localUserId
 * under the id column together with Md5, pageindex, notes and thumbnailPath, while the thumbnail
 * string, its size, number, page count and the split thumbnail map have no column there.
 */
package com.torletia.app.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Map;

/**
 * ppt每页内容详情
 */
public class PptPageDetail extends BaseModel{

    /**
     * Package-private so the adapter in the same package can read and assign it directly; that
     * adapter treats a value of 0 or less as a row not yet saved.
     */
    long localUserId;
    public String Md5; //文件md5
    public int pageindex;
    public String notes; //这页备注

    public String thumbnail;
    public int thumbnail_size;//缩略图数据的长度
    public int thumbnail_no;
    public int thumbnail_pages;//总页数

    /**
     * Keys are Integer indexes and values are strings; the setter keeps the given map reference
     * rather than a copy.
     */
    public Map<Integer, String> splitePptPageThumbnailMap;

    public String thumbnailPath;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setSplitePptPageThumbnailMap(Map<Integer, String> splitePpPageThumbnailMap) {
        this.splitePptPageThumbnailMap = splitePpPageThumbnailMap;
    }

    public Map<Integer, String> getSplitePptPageThumbnailMap() {
        return splitePptPageThumbnailMap;
    }

    public long getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(long localUserId) {
        this.localUserId = localUserId;
    }

    public String getMd5() {
        return Md5;
    }

    public void setMd5(String md5) {
        Md5 = md5;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getThumbnail_size() {
        return thumbnail_size;
    }

    public void setThumbnail_size(int thumbnail_size) {
        this.thumbnail_size = thumbnail_size;
    }

    public int getThumbnail_no() {
        return thumbnail_no;
    }

    public void setThumbnail_no(int thumbnail_no) {
        this.thumbnail_no = thumbnail_no;
    }

    public int getThumbnail_pages() {
        return thumbnail_pages;
    }

    public void setThumbnail_pages(int thumbnail_pages) {
        this.thumbnail_pages = thumbnail_pages;
    }

    @Override
    public String toString() {
        // Leaves out the thumbnail fields and the map, and appends BaseModel's own toString.
        return "PptPageDetail{" +
                "localUserId=" + localUserId +
                ", Md5='" + Md5 + '\'' +
                ", pageindex=" + pageindex +
                ", notes='" + notes + '\'' +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                "} " + super.toString();
    }
}
