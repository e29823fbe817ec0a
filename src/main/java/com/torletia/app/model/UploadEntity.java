/*
 * Models an upload reply: a success flag, a code string, a message, a time stamp and a nested
 * DataBean with source ids, whether the file already exists and a list of chunk numbers. Both
 * classes implement Serializable, so Java serialization of the whole reply also needs the list
 * object held in chunkList to be serializable.
 */
package com.torletia.app.model;

import java.io.Serializable;
import java.util.List;

public class UploadEntity implements Serializable {

    private boolean success;
    private String code;
    private String message;
    private DataBean data;
    /**
     * A long, so it reads 0 when absent.
     */
    private long timeStamp;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns Object although the field is a String, so callers must cast it or call toString.
     */
    public Object getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Static, so a DataBean can be created without an outer UploadEntity instance.
     */
    public static class DataBean implements Serializable {

        private int sourceId;
        private int commonSourceId;
        private boolean fileExists;
        /**
         * chunkList stays null until set, while sourceId and commonSourceId start at 0 and
         * fileExists at false.
         */
        private List<Integer> chunkList;

        public int getSourceId() {
            return sourceId;
        }

        public void setSourceId(int sourceId) {
            this.sourceId = sourceId;
        }

        public int getCommonSourceId() {
            return commonSourceId;
        }

        public void setCommonSourceId(int commonSourceId) {
            this.commonSourceId = commonSourceId;
        }

        public boolean isFileExists() {
            return fileExists;
        }

        public void setFileExists(boolean fileExists) {
            this.fileExists = fileExists;
        }

        public List<Integer> getChunkList() {
            return chunkList;
        }

        public void setChunkList(List<Integer> chunkList) {
            this.chunkList = chunkList;
        }
    }
}
