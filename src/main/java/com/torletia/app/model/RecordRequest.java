/*
 * Generic pair of a string key and an ArrayList of T values; a new instance has both fields null
 * until setKey and setParam are called.
 */
package com.torletia.app.model;

import java.util.ArrayList;

public class RecordRequest<T> {
    String key;
    ArrayList<T> param;

    public RecordRequest() {
        key = key;
        param = param;
    }

    public String getKey() {
        return this.key;
    }

    public ArrayList<T> getParam() {
        return this.param;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setParam(ArrayList<T> param) {
        this.param = param;
    }
}
