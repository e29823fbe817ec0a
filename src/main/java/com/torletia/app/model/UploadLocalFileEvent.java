/*
 * Pairs an int type with a LocalFile to announce a local file upload; both are set in the
 * constructor and can be replaced through setters.
 */
package com.torletia.app.model;

public class UploadLocalFileEvent {
    /**
     * A plain int with no constants defined here, so the sender and the receiver decide what its
     * values mean.
     */
    int type;
    LocalFile localFile;

    public UploadLocalFileEvent(int type, LocalFile localFile) {
        this.type = type;
        this.localFile = localFile;
    }

    public LocalFile getLocalFile() {
        return localFile;
    }

    public int getType() {
        return type;
    }

    public void setLocalFile(LocalFile localFile) {
        this.localFile = localFile;
    }

    public void setType(int type) {
        this.type = type;
    }
}
