/*
 * Describes one file attached to a note and is stored through NoteFile_Table. That table keeps
 * fileId, newNoteId and mLocalPath under the columns fileLocalId, noteId and localPath. It extends
 * BaseModel for DBFlow and implements Serializable, and id stays 0 until an insert writes back the
 * generated key.
 */
package com.torletia.app.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class NoteFile extends BaseModel implements Serializable {
    public int id;
    String fileId;
    /**
     * url starts as an empty string rather than null, so a fresh instance binds an empty string to
     * the url column.
     */
    String url = "";
    String mLocalPath;

    public String getNewNoteId() {
        return newNoteId;
    }

    public void setNewNoteId(String newNoteId) {
        this.newNoteId = newNoteId;
    }

    String newNoteId;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getmLocalPath() {
        return mLocalPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setmLocalPath(String mLocalPath) {
        this.mLocalPath = mLocalPath;
    }
}
