package com.torletia.app.model;

import java.util.List;

/**
 * One note as the note service returns it (list page entries and the note fetched by uuid). Same
 * keys as NoteResponse.NoteBean, but its attachments are read as AttachmentBean.
 */
public class NoteBean {
    private String uuid;
    private String userId;
    private String title;
    private String source;
    private String position;
    private String content;
    private String createTime;
    private String updateTime;
    private String noteCode;
    private List<AttachmentBean> attachmentList;

    public String getUuid() {
        return uuid;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getPosition() {
        return position;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getNoteCode() {
        return noteCode;
    }

    public List<AttachmentBean> getAttachmentList() {
        return attachmentList;
    }
}
