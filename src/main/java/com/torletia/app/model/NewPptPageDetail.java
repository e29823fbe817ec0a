/*
 * Stores slide page fields publicly with accessors and inherits DBFlow BaseModel's save, update
 * and delete methods. Thumbnail data has three independent forms: a string with size, number and
 * page counts, a file path, and a map from integer keys to strings. Nothing here derives one form
 * from another.
 */
package com.torletia.app.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Map;

/**
 * Describes one slide page, identified by page index and Md5, together with its thumbnail data. It
 * extends BaseModel, so fields and methods inherited from BaseModel also apply.
 */
public class NewPptPageDetail extends BaseModel {
    /**
     * localUserId is the only package-private field; the rest are public, so code can bypass the
     * accessors and set them directly.
     */
    long localUserId;
    public String Md5;
    public int pageindex;
    public String notes;
    public String thumbnailPath;

    public String thumbnail;
    public int thumbnail_size;
    public int thumbnail_no;
    public int thumbnail_pages;

    /**
     * The map is held by reference, and the getter returns that same instance, so changes a caller
     * makes affect this object. It is null until set.
     */
    public Map<Integer, String> splitePptPageThumbnailMap;

    public String getThumbnail() {
        return thumbnail;
    }

    public int getThumbnail_size() {
        return thumbnail_size;
    }

    public int getThumbnail_no() {
        return thumbnail_no;
    }

    public int getThumbnail_pages() {
        return thumbnail_pages;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnail_size(int thumbnail_size) {
        this.thumbnail_size = thumbnail_size;
    }

    public void setThumbnail_no(int thumbnail_no) {
        this.thumbnail_no = thumbnail_no;
    }

    public void setThumbnail_pages(int thumbnail_pages) {
        this.thumbnail_pages = thumbnail_pages;
    }

    public Map<Integer, String> getSplitePptPageThumbnailMap() {
        return splitePptPageThumbnailMap;
    }

    public void setSplitePptPageThumbnailMap(Map<Integer, String> splitePptPageThumbnailMap) {
        this.splitePptPageThumbnailMap = splitePptPageThumbnailMap;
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

    /**
     * The parameter md5 is lower case while the field Md5 is capitalised, so the bare assignment
     * needs no this.
     */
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

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public String toString() {
        // Still labelled PptPageDetail, and leaves out the thumbnail string, its counts and the
        // map; it appends BaseModel's toString.
        return "PptPageDetail{" +
                "localUserId=" + localUserId +
                ", Md5='" + Md5 + '\'' +
                ", pageindex=" + pageindex +
                ", notes='" + notes + '\'' +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                "} " + super.toString();
    }
}
