/*
 * Wraps a note and an int result code. The nested NoteBean holds the note fields as strings,
 * including createTime and updateTime, plus a list of AttachmentListBean. Every field is reached
 * only through getters and setters.
 */
package com.torletia.app.model;

import java.util.List;

public class NoteResponse {
    private NoteBean note;
    /**
     * Starts at -1, so an instance whose code was never set can be told apart from one set to 0.
     */
    private int code = -1;

    public int getCode() {
        return code;
    }

    public NoteBean getNote() {
        return note;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setNote(NoteBean note) {
        this.note = note;
    }

    /**
     * Static nested, so it can be created without a NoteResponse instance. It carries the fields
     * of NoteRequestBean plus createTime and updateTime, with attachments typed as
     * AttachmentListBean instead of AttachmentBean.
     */
    public static class NoteBean {
        private String content;
        /**
         * createTime and updateTime stay strings; nothing here parses them.
         */
        private String createTime;
        private String customCode;
        private String isDeleted;
        private String noteCode;
        private String position;
        private String source;
        private String title;
        private String updateTime;
        private String userId;
        private String uuid;
        /**
         * Null until set; the getter hands back the stored list itself.
         */
        private List<AttachmentListBean> attachmentList;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCustomCode() {
            return customCode;
        }

        public String getIsDeleted() {
            return isDeleted;
        }

        public String getNoteCode() {
            return noteCode;
        }

        public String getPosition() {
            return position;
        }

        public String getSource() {
            return source;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getUuid() {
            return uuid;
        }

        public List<AttachmentListBean> getAttachmentList() {
            return attachmentList;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCustomCode(String customCode) {
            this.customCode = customCode;
        }

        public void setIsDeleted(String isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setNoteCode(String noteCode) {
            this.noteCode = noteCode;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setAttachmentList(List<AttachmentListBean> attachmentList) {
            this.attachmentList = attachmentList;
        }
    }
}
