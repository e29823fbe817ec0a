package com.torletia.www.whiteboardlibrary.com.starc.log;

/**
 * One usage record of the whiteboard (serialised with Gson): what was done ("电子白板-复制", ...),
 * the id of the board session, the details text, and the two codes of the record kind.
 */
public class RecordJson {
    String recordType;
    String lessonEventGuid;
    String recordData;
    int clientType;
    int moduleType;
    long recordTime;

    public RecordJson(String recordType, String lessonEventGuid, String recordData, int clientType, int moduleType) {
        this.recordType = recordType;
        this.lessonEventGuid = lessonEventGuid;
        this.recordData = recordData;
        this.clientType = clientType;
        this.moduleType = moduleType;
        this.recordTime = System.currentTimeMillis();
    }
}
