/*
 * Pairs a DType string with a HashMap of named values, and prints both in toString.
 */
package com.pelleren.control.data;

import java.util.HashMap;

public class RemoteDataPacket {
    private String DType;
    private HashMap<String,Object> Data;

    public String getDType() {
        return DType;
    }

    /**
     * Returns the stored map itself, so changes made by callers show up in this packet.
     */
    public HashMap<String, Object> getData() {
        return Data;
    }

    public void setDType(String DType) {
        this.DType = DType;
    }

    public void setData(HashMap<String, Object> data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "RemoteDataPacket{" +
                "DType='" + DType + '\'' +
                ", Data=" + Data +
                '}';
    }
}
