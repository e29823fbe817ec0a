/*
 * Carries one local-file change: an int change type, an int detailed operation type and the
 * affected LocalFile record, all stored unchanged. The int codes are neither defined nor checked
 * here.
 */
package com.torletia.app.model;

public class LocalFileChangeEvent {
    int type;//本地文件变化类型
    int operaType;//文件变化的详细类型
    LocalFile localFile;

    /**
     * The optype argument is stored in operaType.
     */
    public LocalFileChangeEvent(int type, int optype, LocalFile localFile) {
        this.type = type;
        operaType = optype;
        this.localFile = localFile;
    }

    public LocalFile getLocalFile() {
        return localFile;
    }

    public int getOperaType() {
        return operaType;
    }

    public int getType() {
        return type;
    }

    public void setLocalFile(LocalFile localFile) {
        this.localFile = localFile;
    }

    public void setOperaType(int operaType) {
        this.operaType = operaType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
