/*
 * Holds one file's record as plain mutable fields, with a getter and a setter for each field and
 * no other logic. Each setter stores its argument as given with no check, so null, empty or
 * negative values pass straight through. Each getter returns whatever was last set, or null or 0
 * if nothing was. Download count, browse count, deletion flag and source status are Strings here,
 * while AttachmentListBean keeps the same four as int, so code that moves data between the two
 * must convert them and handle text that is not a number.
 */
package com.torletia.app.model;

/**
 * 文件的基本信息
 */
public class AttachmentBean {

    /**文件在服务器中的id*/
    private String id;
    /**文件类型*/
    private String mimeType;
    /**所属用户id*/
    private String userId;
    /**
     * Upload state kept as free text; this class never checks or interprets the value.
     */
    private String fileMogilefsUploadstate;
    /**文件大小*/
    private int fileSize;
    private String storageId;
    /**
     * Pairs with cfileMogilefsUrl the way fileMogilefsUploadstate pairs with fileMogilefsUrl; the
     * two pairs are set and read independently of each other.
     */
    private String cfileMogilefsUploadstate;
    /**文件下载次数*/
    private String downloadCount;
    private String previewStorageId;
    private String sourceUrl;
    /**文件浏览次数*/
    private String browseCount;
    private String newMediaUrl;
    /**文件描述*/
    private String description;
    /**文件在服务器中的地址*/
    private String cfileMogilefsUrl;
    /**
     * Upload and modify times are plain Strings, so their format is whatever the source supplies,
     * and nothing here parses or orders them.
     */
    private String uploadTime;
    private String attachmentName;
    /**文件是否已删除*/
    private String isDel;
    private String newMediaPic;
    private String modifyTime;
    /**资源类型--是否是多媒体*/
    private int isMedia;
    private String ext;
    /**
     * The newMedia fields (id, url, pic, duration) are set one by one, so any of them may be null
     * while the others hold values.
     */
    private String newMediaId;
    /**多媒体资源时长*/
    private String newMediaDuration;
    private String fileMogilefsUrl;
    /**
     * The source fields (id, url, pic, status, duration) form a second group beside the newMedia
     * ones and are likewise set and read independently.
     */
    private String sourceId;
    private String sourcePic;
    /**源资源是否可用*/
    private String sourceStatus;
    /**源资源多媒体时长*/
    private String sourceDuration;

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getBrowseCount() {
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

    /**
     * Returns the count as text, so callers that need a number must parse it and handle null or
     * non-numeric values.
     */
    public String getDownloadCount() {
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

    /**
     * Reads 0 when never set; as an int it cannot hold a value above 2147483647.
     */
    public int getFileSize() {
        return fileSize;
    }

    public String getId() {
        return id;
    }

    /**
     * The deletion flag is a String, not a boolean, so its meaning depends on the values the
     * source uses.
     */
    public String getIsDel() {
        return isDel;
    }

    /**
     * Reads 0 unless set; the class does not limit which integers may be stored.
     */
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

    public String getSourceStatus() {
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

    public void setBrowseCount(String browseCount) {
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

    public void setDownloadCount(String downloadCount) {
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

    /**
     * Accepts any int, including negatives, without a range check.
     */
    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDel(String isDel) {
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

    public void setSourceStatus(String sourceStatus) {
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
