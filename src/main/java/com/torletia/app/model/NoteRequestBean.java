/*
 * Gathers the fields of one note in a request, all as strings, plus a list of AttachmentBean. Each
 * field has a getter and setter, and there is no constructor, so every field starts null until
 * set. The fields are package-private, so code in the same package can also reach them directly.
 */
package com.torletia.app.model;

import java.util.ArrayList;

public class NoteRequestBean {
    String noteCode;
    /**
     * isDeleted and position are held as strings, not as boolean or number; whatever text the
     * caller sets is kept as it is.
     */
    String isDeleted;
    String title;
    String uuid;
    String content;
    String position;
    String userId;
    String customCode;
    String source;
    /**
     * Null until setAttachmentList is called; the getter returns the stored list itself, not a
     * copy, so changes made through it show up here.
     */
    ArrayList<AttachmentBean> attachmentList;

    public void setAttachmentList(ArrayList<AttachmentBean> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public String getContent() {
        return content;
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

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public ArrayList<AttachmentBean> getAttachmentList() {
        return attachmentList;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
