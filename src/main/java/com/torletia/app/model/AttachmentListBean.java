/*
 * Holds the same file record as AttachmentBean, field for field, but keeps download count, browse
 * count, deletion flag and source status as int instead of String. Each getter returns its field
 * and each setter overwrites it without checks. Unset ints therefore read as 0 and unset Strings
 * as null. Because an unset int and a real 0 look the same, a reader cannot tell a missing count
 * from a count of zero.
 */
package com.torletia.app.model;

/**
 * 文件的基本信息
 */
public class AttachmentListBean {

    /**文件在服务器中的id*/
    private String id;
    /**文件类型*/
    private String mimeType;
    /**所属用户id*/
    private String userId;
    private String fileMogilefsUploadstate;
    /**文件大小*/
    private int fileSize;
    private String storageId;
    private String cfileMogilefsUploadstate;
    /**文件下载次数*/
    private int downloadCount;
    private String previewStorageId;
    private String sourceUrl;
    /**文件浏览次数*/
    private int browseCount;
    private String newMediaUrl;
    /**文件描述*/
    private String description;
    /**文件在服务器中的地址*/
    private String cfileMogilefsUrl;
    private String uploadTime;
    private String attachmentName;
    /**文件是否已删除*/
    private int isDel;
    private String newMediaPic;
    private String modifyTime;
    /**资源类型--是否是多媒体*/
    private int isMedia;
    private String ext;
    private String newMediaId;
    /**多媒体资源时长*/
    private String newMediaDuration;
    private String fileMogilefsUrl;
    private String sourceId;
    private String sourcePic;
    /**源资源是否可用*/
    private int sourceStatus;
    /**源资源多媒体时长*/
    private String sourceDuration;

    public String getAttachmentName() {
        return attachmentName;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public String getCfileMogilefsUploadstate() {
        return cfileMogilefsUploadstate;
    }

    public String getCfileMogilefsUrl() {
        return cfileMogilefsUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getExt() {
        return ext;
    }

    public String getFileMogilefsUploadstate() {
        return fileMogilefsUploadstate;
    }

    public String getFileMogilefsUrl() {
        return fileMogilefsUrl;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns 0 for a record whose flag was never set.
     */
    public int getIsDel() {
        return isDel;
    }

    public int getIsMedia() {
        return isMedia;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getNewMediaDuration() {
        return newMediaDuration;
    }

    public String getNewMediaId() {
        return newMediaId;
    }

    public String getNewMediaPic() {
        return newMediaPic;
    }

    public String getNewMediaUrl() {
        return newMediaUrl;
    }

    public String getPreviewStorageId() {
        return previewStorageId;
    }

    public String getSourceDuration() {
        return sourceDuration;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourcePic() {
        return sourcePic;
    }

    public int getSourceStatus() {
        return sourceStatus;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getStorageId() {
        return storageId;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    /**
     * Stores the value as given; raising a count means a get followed by a set in the caller, and
     * these two steps are not atomic.
     */
    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public void setCfileMogilefsUploadstate(String cfileMogilefsUploadstate) {
        this.cfileMogilefsUploadstate = cfileMogilefsUploadstate;
    }

    public void setCfileMogilefsUrl(String cfileMogilefsUrl) {
        this.cfileMogilefsUrl = cfileMogilefsUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFileMogilefsUploadstate(String fileMogilefsUploadstate) {
        this.fileMogilefsUploadstate = fileMogilefsUploadstate;
    }

    public void setFileMogilefsUrl(String fileMogilefsUrl) {
        this.fileMogilefsUrl = fileMogilefsUrl;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public void setIsMedia(int isMedia) {
        this.isMedia = isMedia;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setNewMediaDuration(String newMediaDuration) {
        this.newMediaDuration = newMediaDuration;
    }

    public void setNewMediaId(String newMediaId) {
        this.newMediaId = newMediaId;
    }

    public void setNewMediaPic(String newMediaPic) {
        this.newMediaPic = newMediaPic;
    }

    public void setNewMediaUrl(String newMediaUrl) {
        this.newMediaUrl = newMediaUrl;
    }

    public void setPreviewStorageId(String previewStorageId) {
        this.previewStorageId = previewStorageId;
    }

    public void setSourceDuration(String sourceDuration) {
        this.sourceDuration = sourceDuration;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourcePic(String sourcePic) {
        this.sourcePic = sourcePic;
    }

    /**
     * Overwrites the status without checking its range.
     */
    public void setSourceStatus(int sourceStatus) {
        this.sourceStatus = sourceStatus;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
