/*
 * Holds an int dex together with a String path, both set at construction and replaceable through
 * setters.
 */
package com.torletia.app.model.EventBusBean;

public class OnPageIndexChanged {
    /**
     * No range check is made, so any int, including a negative one, is stored as given.
     */
    int dex;
    String path;

    public OnPageIndexChanged(int dex, String path) {
        this.dex = dex;
        this.path = path;
    }

    public int getDex() {
        return dex;
    }

    public String getPath() {
        return path;
    }

    public void setDex(int dex) {
        this.dex = dex;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
