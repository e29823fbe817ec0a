package com.torletia.app.model;

/**
 * Asks the local file list to show the tab of this file type (see FileHelper2.getFileType).
 */
public class LocalFileTypeEvent {
    int type;

    public LocalFileTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
