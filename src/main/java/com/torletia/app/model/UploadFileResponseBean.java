/*
 * Holds the reply to a file upload: an attachment id and name, storage and source URLs, a source
 * picture value, a message and a state, all strings with plain accessors.
 */
package com.torletia.app.model;

public class UploadFileResponseBean {

    /**
     * There are no SerializedName annotations, so a mapper that matches by field name needs keys
     * equal to these names, including case.
     */
    private String attachmentId;
    private String attachmentName;
    private String fileMogilefsUrl;
    private String msg;
    private String sourcePic;
    private String sourceUrl;
    /**
     * state is a string, so its values are compared as text; nothing here gives them a meaning.
     */
    private String state;

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getFileMogilefsUrl() {
        return fileMogilefsUrl;
    }

    public String getMsg() {
        return msg;
    }

    public String getSourcePic() {
        return sourcePic;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getState() {
        return state;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public void setFileMogilefsUrl(String fileMogilefsUrl) {
        this.fileMogilefsUrl = fileMogilefsUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSourcePic(String sourcePic) {
        this.sourcePic = sourcePic;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setState(String state) {
        this.state = state;
    }
}
